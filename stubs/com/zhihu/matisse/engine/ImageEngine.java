// Stand-in for the Matisse media picker library: the image loader type a picker is given.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
