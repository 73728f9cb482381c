/*
 * Backs a grid of picked image paths, where the sentinel string URL_MORE sits in the last slot as
 * an add-photo tile while fewer entries than a cap are held. setList appends new paths after
 * pulling the sentinel out, then re-adds it at the end if room is left, so callers can feed paths
 * in batches. getView draws the sentinel as the add icon with no delete button, and draws real
 * paths through Glide. A delete tap hands the backing list and the position to BtnDeleteListener,
 * and listDate returns the paths without the sentinel.
 */
package com.valdatro.zhinengjing.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdatro.zhinengjing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 合成图片适配器
 */
public class ComposeImageAdapter extends BaseAdapter {

    /**
     * Sentinel entry for the add-photo tile; getView matches it by substring, so any path
     * containing this text is also drawn as the add tile.
     */
    public static final String URL_MORE = "MORE_PIC";
    private Context context;
    private ArrayList<String> list;
    private BtnDeleteListener btnDeleteListener;


    public ComposeImageAdapter(Context context, ArrayList<String> list) {
        super();
        this.context = context;
        setList(list);
    }

    public void setBtnDeleteListener(BtnDeleteListener btnDeleteListener) {
        this.btnDeleteListener = btnDeleteListener;
    }

    public void setIndexDate(int position, String path) {
        list.set(position, path);
        this.notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces: with [a, MORE], setList([b]) removes MORE and adds b, and
     * since size 2 is under 4 it appends MORE, giving [a, b, MORE]; once four paths are held no
     * sentinel is added and the add tile disappears.
     */
    public void setList(ArrayList<String> pathlist) {
        //list 始化值
        if (list == null) {
            list = new ArrayList<>();
        }
        // Removes the first sentinel occurrence so that new paths land before the tile, not after
        // it.
        list.remove(URL_MORE);
        if (pathlist != null && pathlist.size() > 0) {
            list.addAll(pathlist);
        }
        if (list.size() < 4) {
            list.add(list.size(), URL_MORE);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as setList(ArrayList) but the caller supplies the size cap instead of 4.
     */
    public void setList(ArrayList<String> pathlist, int size) {
        //list 始化值
        if (list == null) {
            list = new ArrayList<>();
        }
        list.remove(URL_MORE);
        if (pathlist != null && pathlist.size() > 0) {
            list.addAll(pathlist);
        }
        if (list.size() < size) {
            list.add(list.size(), URL_MORE);
        }
        notifyDataSetChanged();
    }


    /**
     * 目前有的图片
     */
    public List<String> listDate() {
        List<String> date = new ArrayList<>();
        date.clear();
        // Logs the current last entry, which is the sentinel whenever the add tile is shown.
        Log.e("list.length---->", list.get(list.size() - 1) + "");
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).equals(URL_MORE)) {
                date.add(list.get(i));
            }
        }
        return date;
    }


    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selected_photo, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up again on every bind, so the holder fields are refreshed for recycled
        // rows as well as new ones.
        viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
        viewHolder.btnDelete = (ImageView) convertView.findViewById(R.id.btn_delete);

        if (getItem(position).contains(URL_MORE)) {
            Glide.with(context).load(R.mipmap.icon_feedback_add_photo).fitCenter().into(viewHolder.iv);
            viewHolder.btnDelete.setVisibility(View.GONE);
        } else {
            viewHolder.btnDelete.setVisibility(View.VISIBLE);
            Glide.with(context).load(getItem(position)).centerCrop().into(viewHolder.iv);
        }

        // The position is captured per bind; the listener gets the live backing list, so whatever
        // it removes is what notifyDataSetChanged then redraws.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDeleteListener.deleteImageListener(list, position);
                notifyDataSetChanged();
            }
        });


        return convertView;
    }


    /**
     * Removes one entry, then drops the sentinel and, when fewer than four entries remain, appends
     * it again at the end; with four or more left no tile is added.
     */
    private void delete(int position) {
        list.remove(position);
        if (list.size() < 4) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).contains(URL_MORE)) {
                    list.remove(URL_MORE);
                }
            }
            list.add(URL_MORE);

        } else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).contains(URL_MORE)) {
                    list.remove(URL_MORE);
                }
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv;
        ImageView btnDelete;
    }

    public interface BtnDeleteListener {
        void deleteImageListener(List<String> data, int position);
    }

}
