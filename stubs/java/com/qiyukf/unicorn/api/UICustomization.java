package com.qiyukf.unicorn.api;

/**
 * Stands for the Qiyu customer-service SDK's UICustomization (stand-in, not the SDK): the look the
 * app asks of the chat screen. The stand-in's chat screen uses titleCenter and titleBarStyle
 * (1 = a dark title bar with light icons); it shows no messages, so the message and button colours
 * and the avatar are kept but have nothing to style.
 */
public class UICustomization {

    public String rightAvatar;
    public boolean titleCenter;
    public boolean hideKeyboardOnEnterConsult;
    public int robotBtnTextColor;
    public int robotBtnBack;
    public int buttonTextColor;
    public int buttonBackgroundColorList;
    public int hyperLinkColorLeft;
    public int hyperLinkColorRight;
    public int msgItemBackgroundLeft;
    public int msgItemBackgroundRight;
    public int titleBarStyle;
}
