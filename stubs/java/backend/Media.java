/*
 * Stands in for the app's backend: the files its data points at, served by the same server. Images
 * (img/...) are small PNGs generated from their name, uploads come back as stored, videos and live
 * streams are tiny stream headers, H5 and VR pages are one-line pages, and apk/... is a few KB zip.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
    private Media() {
    }

    static void serve(HttpExchange ex, String path, Store store) throws IOException {
        String name = path.substring(path.indexOf('/') + 1);
        if (path.startsWith("img/")) {
            BackendServer.send(ex, 200, "image/png", png(name));
        } else if (path.startsWith("upload/")) {
            byte[] bytes;
            synchronized (store) {
                bytes = store.uploads.get(name);
            }
            // A missing upload gets a 404 with an empty body, and any stored upload is sent as
            // image/jpeg, whatever bytes it holds.
            if (bytes == null) BackendServer.send(ex, 404, "text/plain", new byte[0]);
            else BackendServer.send(ex, 200, "image/jpeg", bytes);
        } else if (path.startsWith("video/")) {
            // an MP4 "ftyp" box
            BackendServer.send(ex, 200, "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2',
                    0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'});
        } else if (path.startsWith("live/") && name.endsWith(".m3u8")) {
            // The playlist names one .ts segment. A request for that segment falls through to the
            // live/ branch below, so it gets an FLV header rather than the MPEG-TS data that HLS
            // segments carry.
            String playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + name.replace(".m3u8", ".ts") + "\n";
            BackendServer.send(ex, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("live/")) {
            // an FLV header with audio and video, then PreviousTagSize0
            BackendServer.send(ex, 200, "video/x-flv", new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
        } else if (path.startsWith("apk/")) {
            BackendServer.send(ex, 200, "application/vnd.android.package-archive", apk(name));
        } else if (path.startsWith("h5/") || path.startsWith("vr/")) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body>"
                    + path + "</body></html>";
            BackendServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            BackendServer.send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 32x24 PNG in one colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int w = 32, h = 24, rgb = name.hashCode();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < w; x++) {
                    z.write(0x40 | (rgb >> 16) & 0xbf);
                    z.write(0x40 | (rgb >> 8) & 0xbf);
                    z.write(0x40 | rgb & 0xbf);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(w);
        ihdr.writeInt(h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** A zip of a few KB standing for the update package. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nName: " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] body = new byte[4096];
            new Random(name.hashCode()).nextBytes(body);
            zip.write(body);
        }
        return bytes.toByteArray();
    }
}
