// Stand-in for Caster's MediaData (see Caster) and its Builder.
package com.mradzinski.caster;

public class MediaData {
    final String url;
    int streamType;
    String contentType;
    int mediaType;
    String thumbnailUrl;

    private MediaData(String url) {
        this.url = url;
    }

    public static class Builder {
        private final MediaData data;

        public Builder(String url) {
            data = new MediaData(url);
        }

        public Builder setStreamType(int streamType) {
            data.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            data.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            data.mediaType = mediaType;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            data.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public MediaData build() {
            return data;
        }
    }
}
