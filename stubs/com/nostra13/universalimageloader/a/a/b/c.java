/*
 * Stand-in for the shrunk name "a.a.b.c": Universal-Image-Loader's Md5FileNameGenerator (served
 * 1.9.5), the disk-cache file namer.
 */
package com.nostra13.universalimageloader.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
