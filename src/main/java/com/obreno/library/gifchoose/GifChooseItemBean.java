/*
 * Plain holder pairing a raw GIF resource id with the title shown under its thumbnail.
 */
package com.obreno.library.gifchoose;

public class GifChooseItemBean {
    public int id;
    public String title;

    public GifChooseItemBean(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
