package pl.droidsonroids.gif;

public final class R {
    public static final class attr{
        private attr(){}

        public static final int freezesAnimation = 2130903260;

        public static final int gifSource = 2130903263;

        public static final int isOpaque = 2130903293;

        public static final int loopCount = 2130903370;

    }
    public static final class styleable {
        private styleable() {
        }

        /**
         * Attributes that can be used with a GifTextureView.
         * <p>Includes the following attributes:</p>
         * <ul>
         * <li >{@link #GifTextureView_gifSource gifSource}</li>
         * <li >{@link #GifTextureView_isOpaque isOpaque}</li>
         * </ul>
         *
         * @see #GifTextureView_gifSource
         * @see #GifTextureView_isOpaque
         */
        public static final int[] GifTextureView = { pl.droidsonroids.gif.R.attr.gifSource, pl.droidsonroids.gif.R.attr.isOpaque };

        /**
         * <p>This symbol is the offset where the {@link pl.droidsonroids.gif.R.attr#gifSource}
         * attribute's value can be found in the {@link #GifTextureView} array.</p>
         * @attr name pl.droidsonroids.gif:gifSource
         */
        public static final int GifTextureView_gifSource = 0;

        /**
         * <p>This symbol is the offset where the {@link pl.droidsonroids.gif.R.attr#isOpaque}
         * attribute's value can be found in the {@link #GifTextureView} array.</p>
         * @attr name pl.droidsonroids.gif:isOpaque
         */
        public static final int GifTextureView_isOpaque = 1;
        /**
         * Attributes that can be used with a GifView.
         * <p>Includes the following attributes:</p>
         * <ul>
         * <li >{@link #GifView_freezesAnimation freezesAnimation}</li>
         * <li >{@link #GifView_loopCount loopCount}</li>
         * </ul>
         *
         * @see #GifView_freezesAnimation
         * @see #GifView_loopCount
         */
        public static final int[] GifView = {
                pl.droidsonroids.gif.R.attr.freezesAnimation, pl.droidsonroids.gif.R.attr.loopCount
        };

        /**
         * <p>This symbol is the offset where the {@link pl.droidsonroids.gif.R.attr#freezesAnimation}
         * attribute's value can be found in the {@link #GifView} array.</p>
         * @attr name pl.droidsonroids.gif:freezesAnimation
         */
        public static final int GifView_freezesAnimation = 0;
        /**
         * <p>This symbol is the offset where the {@link pl.droidsonroids.gif.R.attr#loopCount}
         * attribute's value can be found in the {@link #GifView} array.</p>
         * @attr name pl.droidsonroids.gif:loopCount
         */
        public static final int GifView_loopCount = 1;
    }
}
