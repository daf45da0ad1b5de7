package com.belnofen.handbag.event;

/**
 * Posted after a Taobao trade so the Me tab reloads the user data.
 */
public class UserDataEvent {
}
