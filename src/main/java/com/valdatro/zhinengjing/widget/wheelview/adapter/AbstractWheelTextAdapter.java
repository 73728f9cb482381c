package com.valdatro.zhinengjing.widget.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮文字适配器: items are text views inflated from itemResource, the text put into the view
 * itemTextResource. The item at currentItem starts at maxsize, the others at minsize. Every text
 * view made is kept in getTextViews, so a dialog can restyle them when the selection moves.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    private final int currentIndex;
    private final int maxsize;
    private final int minsize;
    private final ArrayList<View> textViews = new ArrayList<>();
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                       int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
        inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Every text view this adapter has made, in the order they were made.
     */
    public ArrayList<View> getTextViews() {
        return textViews;
    }

    /**
     * 获取某一项的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        if (convertView == null) {
            return null;
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            if (!textViews.contains(textView)) {
                textViews.add(textView);
            }
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            textView.setTextSize(index == currentIndex ? maxsize : minsize);
        }
        return convertView;
    }

    /**
     * The text wheels have no empty items: the given view, if any, is handed back.
     */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return convertView;
    }

    private TextView getTextView(View view, int textResource) {
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        }
        if (textResource != NO_RESOURCE) {
            View found = view.findViewById(textResource);
            if (found instanceof TextView) {
                return (TextView) found;
            }
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        return resource == NO_RESOURCE ? null : inflater.inflate(resource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new ArrayList<>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
