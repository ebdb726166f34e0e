/*
 * Streams the programmes of an XMLTV document as one Epg per programme element, fetching the URL
 * each time the Observable is subscribed. A pull-parser loop keeps the Epg under construction and
 * the last text seen. It fills title and description at their end tags and emits the Epg when its
 * programme closes.
 */
package epg;

import android.util.Xml;

import com.topper865.core.data.Epg;

import io.reactivex.Observable;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

/** Reads the programmes of an XMLTV guide at a URL, one Epg each. */
public final class EpgParser {
    private final String url;

    public EpgParser(String url) {
        this.url = url;
    }

    public Observable<Epg> parse() {
        return Observable.create(emitter -> {
            // A new formatter per subscription means concurrent subscriptions never share one
            // SimpleDateFormat. The Z pattern requires each time to carry a numeric offset after a
            // space.
            SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
            try (InputStream in = new URL(url).openStream()) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                Epg epg = null;
                String text = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        // Clears text so an element with no text of its own does not take the
                        // previous element's text.
                        text = null;
                        if (parser.getName().equals("programme")) {
                            epg = new Epg();
                            epg.setChannelId(parser.getAttributeValue(null, "channel"));
                            // A missing or unparseable start or stop throws, which ends the stream
                            // with an error rather than completing it.
                            epg.setStartTimestamp(time.parse(parser.getAttributeValue(null, "start")).getTime());
                            epg.setStopTimestamp(time.parse(parser.getAttributeValue(null, "stop")).getTime());
                            // The same programme gets the same id on every import
                            epg.setId(Objects.hash(epg.getChannelId(), epg.getStartTimestamp()));
                        }
                    } else if (event == XmlPullParser.TEXT) {
                        // Keeps the latest text so the next end tag can claim it.
                        text = parser.getText();
                    } else if (event == XmlPullParser.END_TAG && epg != null) {
                        // Title and desc end tags outside a programme are ignored, because epg is
                        // null there.
                        if (parser.getName().equals("title")) {
                            epg.setTitle(text);
                        } else if (parser.getName().equals("desc")) {
                            epg.setDescription(text);
                        } else if (parser.getName().equals("programme")) {
                            emitter.onNext(epg);
                            // Reset so that stray title or desc tags before the next programme are
                            // not applied to an Epg already emitted.
                            epg = null;
                        }
                    }
                }
            }
            // Reached only after the whole document is read and the stream closed.
            emitter.onComplete();
        });
    }
}
