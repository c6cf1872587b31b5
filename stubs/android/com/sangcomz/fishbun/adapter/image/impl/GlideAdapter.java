// Stand-in for FishBun's GlideAdapter (image loader for the album grid); the stand-in album uses
// the system picker, which draws its own thumbnails.
package com.sangcomz.fishbun.adapter.image.impl;

public class GlideAdapter {
}
