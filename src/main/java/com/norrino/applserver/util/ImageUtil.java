package com.norrino.applserver.util;

import android.graphics.Bitmap;

public class ImageUtil {

    private static final int    WIDTH = 130;            // 가로 사이즈

    public static Bitmap resize(Bitmap setPhoto) {

        int wantWidth = WIDTH;	// 가로 사이즈
        int wantHeight = 0;	// 세로 사이즈

        int imgwidth = setPhoto.getWidth();		// 원본 이미지 가로 사이즈
        int imgheight = setPhoto.getHeight();	// 원본 이미지 세로 사이즈
        int aWidth = imgwidth;
        int aHeight = imgheight;

        //가로 기준으로 조정된다.
        if(imgwidth> wantWidth ){
            imgwidth =  wantWidth;
            float percent = (float)aWidth / (float)wantWidth ;
            imgheight = (int) ((float)aHeight / percent);
        }else if(imgheight>wantHeight){ //세로 기준으로 조정된다.
            imgheight = wantHeight;
            float percent = (float)aHeight / (float)wantHeight ;
            imgwidth = (int) ((float)aWidth / percent);
        }

        // Keeps a zero dimension from reaching createScaledBitmap; e.g. 1000x5 scales to height 0,
        // so the original size is used.
        if(imgwidth == 0 || imgheight ==0) {
            // 0이 되면 원본 크기를 사용한다.
            imgwidth =  setPhoto.getWidth();
            imgheight = setPhoto.getHeight();
        }

        Bitmap resize = Bitmap.createScaledBitmap(setPhoto, imgwidth, imgheight, true);
        return resize;
    }
}
