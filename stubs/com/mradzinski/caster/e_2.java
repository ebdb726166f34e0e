// Stand-in for Caster's MediaData (see Caster) and its Builder, under the obfuscated names called.
package com.mradzinski.caster;

public class e_2 {
    final String url;
    int streamType;
    String contentType;
    int mediaType;
    String thumbnailUrl;

    private e_2(String url) {
        this.url = url;
    }

    public static class b_2 {
        private final e_2 data;

        public b_2(String url) {
            data = new e_2(url);
        }

        /** setStreamType */
        public b_2 d(int streamType) {
            data.streamType = streamType;
            return this;
        }

        /** setContentType */
        public b_2 b(String contentType) {
            data.contentType = contentType;
            return this;
        }

        /** setMediaType */
        public b_2 c(int mediaType) {
            data.mediaType = mediaType;
            return this;
        }

        /** setThumbnailUrl */
        public b_2 e(String thumbnailUrl) {
            data.thumbnailUrl = thumbnailUrl;
            return this;
        }

        /** build */
        public e_2 a() {
            return data;
        }
    }
}
