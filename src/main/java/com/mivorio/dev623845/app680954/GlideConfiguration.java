package com.mivorio.dev623845.app680954;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // PREFER_ARGB_8888 asks for four bytes per pixel with full 8-bit channels.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
