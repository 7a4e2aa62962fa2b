package ca.sollanor.shadows;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Text reading for the native library's stand-in (image understanding): dark capitals, digits and
 * a few signs on a light ground. Ink is split into connected pieces, pieces overlapping across are
 * one glyph, glyphs sharing a row are one line, a wide gap is a space, and each glyph is the
 * character whose shape and place on the line are nearest among the same characters drawn in a
 * monospaced font.
 */
final class Ocr {
    static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<,./-'";
    private static final int GW = 12;
    private static final int GH = 16;
    private static List<Glyph> templates;

    /** One glyph: its box and its shape on a GW x GH grid. */
    static final class Glyph {
        int x0, y0, x1, y1;
        float[] shape;
        char c;
    }

    /** The lines of text in the box (x0, y0)-(x1, y1) of a grey image (row stride `stride`). */
    static List<String> read(byte[] luma, int stride, int x0, int y0, int x1, int y1) {
        int w = x1 - x0;
        int h = y1 - y0;
        int[] grey = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) grey[y * w + x] = luma[(y0 + y) * stride + x0 + x] & 0xFF;
        }
        boolean[] ink = new boolean[w * h];
        int t = otsu(grey);
        for (int i = 0; i < ink.length; i++) ink[i] = grey[i] < t;
        List<String> out = new ArrayList<>();
        for (List<Glyph> line : lines(ink, w, h, h / 6, w / 8)) {
            String text = text(line);
            if (!text.isBlank()) out.add(text.trim());
        }
        return out;
    }

    static int otsu(int[] grey) {
        int[] hist = new int[256];
        for (int v : grey) hist[v]++;
        long sum = 0;
        for (int i = 0; i < 256; i++) sum += (long) i * hist[i];
        long sumB = 0;
        int wB = 0;
        double best = -1;
        int threshold = 128;
        for (int i = 0; i < 256; i++) {
            wB += hist[i];
            if (wB == 0) continue;
            int wF = grey.length - wB;
            if (wF == 0) break;
            sumB += (long) i * hist[i];
            double mB = sumB / (double) wB;
            double mF = (sum - sumB) / (double) wF;
            double between = (double) wB * wF * (mB - mF) * (mB - mF);
            if (between > best) {
                best = between;
                threshold = i + 1;
            }
        }
        return threshold;
    }

    /** Glyphs grouped into lines, top to bottom, each line left to right. */
    private static List<List<Glyph>> lines(boolean[] ink, int w, int h, int maxH, int maxW) {
        List<Glyph> pieces = pieces(ink, w, h);
        pieces.removeIf(g -> g.y1 - g.y0 > maxH || g.x1 - g.x0 > maxW || (g.y1 - g.y0) * (g.x1 - g.x0) < 3);
        pieces.sort(Comparator.comparingInt(g -> g.x0));
        // pieces overlapping across (the dot in a zero, the two dots of a colon) make one glyph
        List<Glyph> glyphs = new ArrayList<>();
        for (Glyph p : pieces) {
            Glyph into = null;
            for (Glyph g : glyphs) {
                int overlap = Math.min(g.x1, p.x1) - Math.max(g.x0, p.x0);
                boolean sameRow = Math.min(g.y1, p.y1) - Math.max(g.y0, p.y0) > -Math.max(g.y1 - g.y0, p.y1 - p.y0) / 2;
                if (sameRow && overlap * 2 > Math.min(g.x1 - g.x0, p.x1 - p.x0)) into = g;
            }
            if (into == null) glyphs.add(p);
            else {
                into.x0 = Math.min(into.x0, p.x0);
                into.x1 = Math.max(into.x1, p.x1);
                into.y0 = Math.min(into.y0, p.y0);
                into.y1 = Math.max(into.y1, p.y1);
            }
        }
        glyphs.sort(Comparator.comparingInt(g -> -(g.y1 - g.y0)));
        List<List<Glyph>> lines = new ArrayList<>();
        for (Glyph g : glyphs) {
            List<Glyph> found = null;
            for (List<Glyph> line : lines) {
                Glyph tall = line.get(0);
                int mid = (g.y0 + g.y1) / 2;
                if (mid >= tall.y0 - (tall.y1 - tall.y0) / 4 && mid <= tall.y1 + (tall.y1 - tall.y0) / 4) found = line;
            }
            if (found == null) lines.add(found = new ArrayList<>());
            found.add(g);
        }
        for (List<Glyph> line : lines) {
            line.sort(Comparator.comparingInt(g -> g.x0));
            for (Glyph g : line) g.shape = shape(ink, w, g);
        }
        lines.sort(Comparator.comparingInt(line -> line.get(0).y0));
        return lines;
    }

    /** Connected pieces of ink (8-neighbours). */
    private static List<Glyph> pieces(boolean[] ink, int w, int h) {
        int[] label = new int[w * h];
        int[] stack = new int[w * h];
        List<Glyph> out = new ArrayList<>();
        for (int start = 0; start < ink.length; start++) {
            if (!ink[start] || label[start] != 0) continue;
            Glyph g = new Glyph();
            g.x0 = g.x1 = start % w;
            g.y0 = g.y1 = start / w;
            int top = 0;
            stack[top++] = start;
            label[start] = out.size() + 1;
            while (top > 0) {
                int i = stack[--top];
                int x = i % w;
                int y = i / w;
                g.x0 = Math.min(g.x0, x);
                g.x1 = Math.max(g.x1, x + 1);
                g.y0 = Math.min(g.y0, y);
                g.y1 = Math.max(g.y1, y + 1);
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx;
                        int ny = y + dy;
                        if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue;
                        int n = ny * w + nx;
                        if (ink[n] && label[n] == 0) {
                            label[n] = out.size() + 1;
                            stack[top++] = n;
                        }
                    }
                }
            }
            out.add(g);
        }
        return out;
    }

    private static float[] shape(boolean[] ink, int w, Glyph g) {
        float[] s = new float[GW * GH];
        int gw = g.x1 - g.x0;
        int gh = g.y1 - g.y0;
        for (int y = 0; y < GH; y++) {
            for (int x = 0; x < GW; x++) {
                int count = 0;
                int total = 0;
                for (int sy = g.y0 + y * gh / GH; sy < Math.max(g.y0 + y * gh / GH + 1, g.y0 + (y + 1) * gh / GH); sy++) {
                    for (int sx = g.x0 + x * gw / GW; sx < Math.max(g.x0 + x * gw / GW + 1, g.x0 + (x + 1) * gw / GW); sx++) {
                        total++;
                        if (ink[sy * w + sx]) count++;
                    }
                }
                s[y * GW + x] = count / (float) total;
            }
        }
        return s;
    }

    /** Cap top and baseline of a line: the middle tops and bottoms of its glyphs. */
    private static int[] capLine(List<Glyph> line) {
        int[] tops = line.stream().mapToInt(g -> g.y0).sorted().toArray();
        int[] bottoms = line.stream().mapToInt(g -> g.y1).sorted().toArray();
        return new int[] {tops[tops.length / 2], bottoms[bottoms.length / 2]};
    }

    private static String text(List<Glyph> line) {
        int[] cap = capLine(line);
        int capH = Math.max(1, cap[1] - cap[0]);
        if (capH < 6) return "";
        List<Glyph> refs = templates();
        StringBuilder b = new StringBuilder();
        Glyph last = null;
        for (Glyph g : line) {
            if (last != null && g.x0 - last.x1 > capH * 0.45) b.append(' ');
            Glyph best = null;
            double bestScore = Double.MAX_VALUE;
            for (Glyph r : refs) {
                double score = score(g, cap[0], capH, r);
                if (score < bestScore) {
                    bestScore = score;
                    best = r;
                }
            }
            b.append(best == null ? '?' : best.c);
            last = g;
        }
        return b.toString();
    }

    private static double score(Glyph g, int capTop, int capH, Glyph r) {
        double miss = 0;
        for (int i = 0; i < g.shape.length; i++) miss += Math.abs(g.shape[i] - r.shape[i]);
        double top = (g.y0 - capTop) / (double) capH - r.x0 / 1000.0;
        double bottom = (g.y1 - capTop) / (double) capH - r.y0 / 1000.0;
        double width = (g.x1 - g.x0) / (double) capH - r.x1 / 1000.0;
        return miss / g.shape.length + (Math.abs(top) + Math.abs(bottom) + Math.abs(width)) / 2;
    }

    /** The characters drawn in a monospaced font, read back as glyphs (place kept in thousandths). */
    private static synchronized List<Glyph> templates() {
        if (templates != null) return templates;
        StringBuilder line = new StringBuilder();
        for (char c : CHARS.toCharArray()) line.append(c).append(' ');
        BufferedImage image = new BufferedImage(line.length() * 44 + 40, 120, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 64));
        g.drawString(line.toString(), 20, 80);
        g.dispose();
        int w = image.getWidth();
        int h = image.getHeight();
        boolean[] ink = new boolean[w * h];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) ink[y * w + x] = (image.getRGB(x, y) & 0xFF) < 128;
        List<Glyph> glyphs = new ArrayList<>();
        for (List<Glyph> l : lines(ink, w, h, h, w)) glyphs.addAll(l);
        glyphs.sort(Comparator.comparingInt(x -> x.x0));
        if (glyphs.size() != CHARS.length()) throw new IllegalStateException("font gave " + glyphs.size() + " glyphs");
        int[] cap = capLine(glyphs);
        int capH = cap[1] - cap[0];
        List<Glyph> out = new ArrayList<>();
        for (int i = 0; i < glyphs.size(); i++) {
            Glyph s = glyphs.get(i);
            Glyph r = new Glyph();
            r.c = CHARS.charAt(i);
            r.shape = Arrays.copyOf(s.shape, s.shape.length);
            r.x0 = (int) Math.round(1000.0 * (s.y0 - cap[0]) / capH);
            r.y0 = (int) Math.round(1000.0 * (s.y1 - cap[0]) / capH);
            r.x1 = (int) Math.round(1000.0 * (s.x1 - s.x0) / capH);
            out.add(r);
        }
        return templates = out;
    }

    private Ocr() {
    }
}
