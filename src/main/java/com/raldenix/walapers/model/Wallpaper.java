/*
 * Serializable holder for one wallpaper's image URL, fixed at construction.
 */
package com.raldenix.walapers.model;

import java.io.Serializable;

public class Wallpaper  implements Serializable {
    public final String imageUrl;

    public Wallpaper(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
