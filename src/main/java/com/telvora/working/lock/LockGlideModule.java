package com.telvora.working.lock;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 的应用模块：Glide 的注解处理器据此生成 GlideApp。
 */
@GlideModule
public final class LockGlideModule extends AppGlideModule {
}
