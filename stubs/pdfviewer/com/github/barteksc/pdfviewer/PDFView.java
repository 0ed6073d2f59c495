// Stand-in for android-pdf-viewer's PDFView (not served; its renderer needs native pdfium): a View that reads the
// document from a stream, counts its pages, keeps the current page (a swipe turns it) and shows "page / pages".
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final ExecutorService READER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "pdf-reader");
        t.setDaemon(true);
        return t;
    });
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])"), COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private int pageCount, currentPage, loads;
    private boolean swipe, night;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return swipe && pageCount > 0; }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (!swipe || pageCount == 0) return false;
                showPage(currentPage + ((Math.abs(vx) > Math.abs(vy) ? vx : vy) < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromStream(InputStream stream) { return new Configurator(stream); }

    /** Zero-based, as defaultPage takes it. */
    public int getCurrentPage() { return currentPage; }

    /** 0 until a document has loaded. */
    public int getPageCount() { return pageCount; }

    private void showPage(int page) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        setContentDescription(pageCount == 0 ? null : (currentPage + 1) + " / " + pageCount);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { return gestures.onTouchEvent(event) | super.onTouchEvent(event); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) return;
        canvas.drawColor(night ? Color.BLACK : Color.WHITE);
        paint.setColor(night ? Color.WHITE : Color.DKGRAY);
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f, getHeight() / 2f, paint);
    }

    /** Pages counted from the page objects of the file, or from the page tree's /Count where those are packed away. */
    static int countPages(InputStream in) {
        try (InputStream s = in) {
            String pdf = new String(s.readAllBytes(), StandardCharsets.ISO_8859_1);
            if (!pdf.startsWith("%PDF")) return 0;
            int pages = 0;
            for (Matcher m = PAGE.matcher(pdf); m.find(); ) pages++;
            for (Matcher m = COUNT.matcher(pdf); pages == 0 && m.find(); ) pages = Math.max(pages, Integer.parseInt(m.group(1)));
            return pages;
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    public class Configurator {
        private final InputStream stream;
        private boolean enableSwipe = true, nightMode;
        private int defaultPage;

        Configurator(InputStream stream) { this.stream = stream; }

        public Configurator enableSwipe(boolean enable) { enableSwipe = enable; return this; }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        /** One page is shown at a time, so there is no gap between pages to space. */
        public Configurator spacing(int spacing) { return this; }

        public Configurator nightMode(boolean enable) { nightMode = enable; return this; }

        /** Nothing is rendered, annotations included. */
        public Configurator enableAnnotationRendering(boolean enable) { return this; }

        /** Reads the document off the main thread, then shows defaultPage. A missing or unreadable one shows nothing. */
        public void load() {
            int load = ++loads;
            swipe = enableSwipe;
            night = nightMode;
            pageCount = 0;
            showPage(0);
            READER.execute(() -> {
                int pages = stream == null ? 0 : countPages(stream);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (load != loads) return;
                    pageCount = pages;
                    showPage(defaultPage);
                });
            });
        }
    }
}
