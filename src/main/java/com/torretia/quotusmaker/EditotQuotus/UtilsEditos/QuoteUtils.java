/*
 * Converts a quote design to and from its saved JSON form and builds the Android bitmaps and views
 * that show it. parseQuote reads the JSON that saveQuote writes into a DesignSnapshot of
 * LayerItems, a BackgroundDetails and three FrameStyles, filling defaults for optional keys.
 * saveQuote writes the same keys back and stores layer and background bitmaps as PNG files beside
 * the JSON. buildQuoteLayout draws the background through renderTemplateBitmap, scales each
 * layer's saved geometry from the saving screen to the current view, and adds one view tree per
 * layer from buildLayerViews. The remaining helpers load asset images, decode downsampled images,
 * scale, fill with a color and blur in place with RenderScript.
 */
package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteUtils {
    /**
     * Blurs the given bitmap in place: the blurred result is copied back into the same bitmap,
     * which is also returned, so a caller that needs the original must pass a copy, as
     * renderTemplateBitmap does for type 2. ScriptIntrinsicBlur accepts only radii greater than 0
     * and up to 25, so a blur value outside that range fails in setRadius.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blur.setInput(input);
        blur.setRadius(radius);
        blur.forEach(output);
        output.copyTo(bitmap);
        // All four RenderScript objects are released before returning, and a new RenderScript
        // context is created on each call.
        input.destroy();
        output.destroy();
        blur.destroy();
        renderScript.destroy();
        return bitmap;
    }

    /**
     * Returns a new ARGB_8888 bitmap of width by height, filled with color by drawing one
     * rectangle over the whole area. A width or height of zero or less makes Bitmap.createBitmap
     * throw.
     */
    public static Bitmap createColorBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(bitmap).drawRect(0.0f, 0.0f, width, height, paint);
        return bitmap;
    }

    /**
     * Decodes an image from the app's assets. It returns null if the asset can't be opened, and
     * also null if BitmapFactory can't decode the data. The try-with-resources closes the stream
     * in both cases.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        try (InputStream input = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // halves the sample size until either side would drop below minSize
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int minSize) throws FileNotFoundException {
        // The first pass decodes only the bounds into outWidth and outHeight, with no pixel
        // memory, so the real decode can pick its sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
        int sampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        // Each pass halves the width and then, only if the width is still at least minSize, halves
        // the height, doubling sampleSize only when both halves stay at or above minSize. The
        // result's shorter side therefore stays at least minSize, and sampleSize is always a power
        // of two. Example: a 4000x3000 image with minSize 1080 passes once at 2000x1500
        // (sampleSize 2), then 1000 fails, so it decodes at about 2000x1500. If the bounds
        // couldn't be read, outWidth is -1, halving gives 0, and a positive minSize ends the loop
        // at once with sampleSize 1.
        while (true) {
            width /= 2;
            if (width >= minSize) {
                height /= 2;
                if (height >= minSize) {
                    sampleSize *= 2;
                } else {
                    // A fresh Options object is used for the real decode, because the first one
                    // has inJustDecodeBounds set and would decode no pixels.
                    BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                    sampleOptions.inSampleSize = sampleSize;
                    return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, sampleOptions);
                }
            } else {
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                sampleOptions.inSampleSize = sampleSize;
                return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, sampleOptions);
            }
        }
    }

    /**
     * Border, mask and shape images are assets found by the FrameStyle's name under their own
     * folder. A name with no matching asset makes loadAssetBitmap return null.
     */
    public static Bitmap loadBorderBitmap(Context context, FrameStyle frameStyle) {
        return loadAssetBitmap(context, "frames/borders/" + frameStyle.getName());
    }

    /**
     * Same lookup as for borders, under the masks folder.
     */
    public static Bitmap loadMaskBitmap(Context context, FrameStyle frameStyle) {
        return loadAssetBitmap(context, "frames/masks/" + frameStyle.getName());
    }

    /**
     * Scales each axis on its own to fill exactly width by height, so the aspect ratio is not
     * kept. Bitmap filtering makes the scaling smoother.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scaling about the origin maps the source's top-left corner onto the target's, so drawing
        // at 0,0 fills the whole target. Example: a 500x250 bitmap scaled to 1000x1000 gets scaleX
        // 2 and scaleY 4.
        matrix.setScale(scaleX, scaleY, 0.0f, 0.0f);
        Canvas canvas = new Canvas(scaled);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }

    /**
     * Same lookup as for borders, under the shapes folder.
     */
    public static Bitmap loadShapeBitmap(Context context, FrameStyle frameStyle) {
        return loadAssetBitmap(context, "frames/shapes/" + frameStyle.getName());
    }

    /**
     * Maps the saved gradientOrientationIndex, 0 through 7, to a GradientDrawable orientation. Any
     * other index returns null.
     */
    public static GradientDrawable.Orientation getGradientOrientation(int index) {
        if (index == 0) {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        }
        if (index == 1) {
            return GradientDrawable.Orientation.BOTTOM_TOP;
        }
        if (index == 2) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        }
        if (index == 3) {
            return GradientDrawable.Orientation.RIGHT_LEFT;
        }
        if (index == 4) {
            return GradientDrawable.Orientation.TL_BR;
        }
        if (index == 5) {
            return GradientDrawable.Orientation.TR_BL;
        }
        if (index == 6) {
            return GradientDrawable.Orientation.BL_TR;
        }
        if (index == 7) {
            return GradientDrawable.Orientation.BR_TL;
        }
        return null;
    }

    /**
     * Builds a DesignSnapshot from the JSON that saveQuote writes. A required key that is missing
     * or has the wrong type throws JSONException, which is caught and printed. The returned
     * snapshot then holds only the parts set before the failure: for example, no layers at all if
     * any layer lacks "rlx", because setLayers runs only after the loop. density is used only for
     * the default shape padding.
     */
    public static DesignSnapshot parseQuote(Context context, String json, float density) {
        DesignSnapshot designSnapshot = new DesignSnapshot();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray views = root.getJSONArray("views");
            ArrayList<LayerItem> layers = new ArrayList<>();
            for (int index = 0; index < views.length(); index++) {
                LayerItem layerItem = new LayerItem();
                JSONObject layerJson = views.getJSONObject(index);
                layerItem.setType(layerJson.getInt("type"));
                layerItem.setWidth(layerJson.getInt("rlwidth"));
                layerItem.setHeight(layerJson.getInt("rlheight"));
                layerItem.setX(layerJson.getInt("rlx"));
                layerItem.setY(layerJson.getInt("rly"));
                layerItem.setRotation(layerJson.getInt("rlrotation"));
                layerItem.setText(layerJson.getString("text"));
                layerItem.setGravity(layerJson.getInt("gravity"));
                layerItem.setFontSize(layerJson.getInt("textsize"));
                layerItem.setTextColor(layerJson.getInt("textcolor"));
                layerItem.setTextStyle(layerJson.getInt("textstyle"));
                // A missing textstyletype means style type 0, a default or bundled font.
                if (layerJson.has("textstyletype")) {
                    layerItem.setTextStyleType(layerJson.getInt("textstyletype"));
                } else {
                    layerItem.setTextStyleType(0);
                }
                if (layerJson.has("textstylepath")) {
                    layerItem.setTextStylePath(layerJson.getString("textstylepath"));
                }
                // style type 0 uses a bundled font, style type 1 a font file
                Typeface typeface = null;
                // Style 0 and 1 are the system default and default bold. Higher styles index
                // AppConstants.fontNames, so they must be within that array. An out-of-range
                // index throws, and that is not a JSONException.
                if (layerItem.getTextStyleType() == 0) {
                    if (layerItem.getTextStyle() == 0) {
                        typeface = Typeface.DEFAULT;
                    } else if (layerItem.getTextStyle() == 1) {
                        typeface = Typeface.DEFAULT_BOLD;
                    } else {
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + AppConstants.fontNames[layerItem.getTextStyle()]);
                    }
                } else if (layerItem.getTextStyleType() == 1) {
                    typeface = Typeface.createFromFile(new File(layerItem.getTextStylePath()));
                }
                // For a style type other than 0 or 1, typeface stays null and is stored as null.
                layerItem.setTypeface(typeface);
                layerItem.setUnderline(layerJson.getBoolean("textunderline"));
                layerItem.setOverline(layerJson.getBoolean("textoverline"));
                layerItem.setLineSpacing(layerJson.getInt("textlinespace"));
                layerItem.setHighlightColor(layerJson.getInt("textHighlightColor"));
                layerItem.setHighlightEnabled(layerJson.getBoolean("highlight"));
                layerItem.setStrokeEnabled(layerJson.getBoolean("isStroke"));
                layerItem.setStrokeColor(layerJson.getInt("strokeColor"));
                layerItem.setStrokeWidth(layerJson.getInt("strokeWidth"));
                layerItem.setShadowEnabled(layerJson.getBoolean("isShadow"));
                layerItem.setShadowColor(layerJson.getInt("shadowColor"));
                layerItem.setShadowRadius(layerJson.getInt("shadowSize"));
                layerItem.setShadowX(layerJson.getInt("shadowX"));
                layerItem.setShadowY(layerJson.getInt("shadowY"));
                layerItem.setOpacity(layerJson.getInt("opacity"));
                layerItem.setColorFilter(layerJson.getInt("colorFilter"));
                // visibility and allcaps are optional. When they are absent, the layer keeps
                // LayerItem's own values for them.
                if (layerJson.has("visibility")) {
                    layerItem.setVisible(layerJson.getBoolean("visibility"));
                }
                if (layerJson.has("allcaps")) {
                    layerItem.setAllCaps(layerJson.getBoolean("allcaps"));
                }
                // An empty imagebitmap means the layer has no image. A non-empty path is decoded
                // only if the file still exists; otherwise the layer is added without a bitmap.
                if (!layerJson.getString("imagebitmap").equals("")) {
                    File file = new File(layerJson.getString("imagebitmap"));
                    if (file.exists()) {
                        layerItem.setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    }
                }
                layers.add(layerItem);
            }
            designSnapshot.setLayers(layers);
            // The templates object is required. If it is missing, the snapshot keeps its layers
            // but gets no background details.
            BackgroundDetails templateSettings = new BackgroundDetails();
            JSONObject templateJson = root.getJSONObject("templates");
            templateSettings.setTemplateIndex(templateJson.getInt("templateIndex"));
            templateSettings.setTemplateType(templateJson.getInt("templatetype"));
            templateSettings.setTemplateColor(templateJson.getInt("templateColor"));
            templateSettings.setOverlayOpacity(templateJson.getInt("overlayOpacity"));
            templateSettings.setOverlayColor(templateJson.getInt("overlayColor"));
            templateSettings.setBlur(templateJson.getBoolean("blur"));
            // Defaults for optional keys: blur radius 1, ratio "1:1", screen width 0 (which
            // buildQuoteLayout treats as needing no scaling), no gradient colors, and orientation
            // index 0.
            templateSettings.setBlurValue(templateJson.has("blur_value") ? templateJson.getInt("blur_value") : 1);
            templateSettings.setRatio(templateJson.has("ratio") ? templateJson.getString("ratio") : "1:1");
            templateSettings.setScreenWidth(templateJson.has("screenw") ? templateJson.getInt("screenw") : 0);
            templateSettings.setGradientColors(templateJson.has("gradientColors") ? templateJson.getString("gradientColors") : "");
            templateSettings.setGradientOrientationIndex(templateJson.has("gradientOrientationIndex") ? templateJson.getInt("gradientOrientationIndex") : 0);
            if (templateJson.has("templatePath")) {
                templateSettings.setTemplatePath(templateJson.getString("templatePath"));
            }
            if (!templateJson.getString("bitmap").equals("")) {
                File file = new File(templateJson.getString("bitmap"));
                if (file.exists()) {
                    templateSettings.setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                }
            }
            designSnapshot.setBackgroundDetails(templateSettings);
            // Each frame block is optional. A missing block gets a disabled default with gray
            // color, opacity 100 and the first name in its asset list.
            FrameStyle shape;
            if (root.has("shape")) {
                shape = new FrameStyle();
                JSONObject shapeJson = root.getJSONObject("shape");
                shape.setEnabled(shapeJson.getBoolean("enable"));
                shape.setName(shapeJson.getString("name"));
                shape.setColor(shapeJson.getInt("color"));
                shape.setOpacity(shapeJson.getInt("opacity"));
                shape.setPadding(shapeJson.getInt("padding"));
            } else {
                shape = new FrameStyle();
                shape.setEnabled(false);
                shape.setColor(Color.GRAY);
                shape.setName(AppConstants.shapes[0]);
                shape.setOpacity(100);
                // Example: at density 3.0 the default shape padding is 180 pixels, and setPadding
                // puts it on all four sides.
                shape.setPadding((int) (60.0f * density));
            }
            designSnapshot.setShapeStyle(shape);
            FrameStyle mask;
            // The mask block has no padding key, so a mask's padding fields stay 0 whether or not
            // the block is present.
            if (root.has("mask")) {
                mask = new FrameStyle();
                JSONObject maskJson = root.getJSONObject("mask");
                mask.setEnabled(maskJson.getBoolean("enable"));
                mask.setName(maskJson.getString("name"));
                mask.setColor(maskJson.getInt("color"));
                mask.setOpacity(maskJson.getInt("opacity"));
            } else {
                mask = new FrameStyle();
                mask.setEnabled(false);
                mask.setColor(Color.GRAY);
                mask.setName(AppConstants.frameMasks[0]);
                mask.setOpacity(100);
            }
            designSnapshot.setMaskStyle(mask);
            FrameStyle border;
            if (root.has("border")) {
                border = new FrameStyle();
                JSONObject borderJson = root.getJSONObject("border");
                border.setEnabled(borderJson.getBoolean("enable"));
                border.setName(borderJson.getString("name"));
                border.setColor(borderJson.getInt("color"));
                border.setOpacity(borderJson.getInt("opacity"));
                border.setPadding(borderJson.getInt("padding"));
            } else {
                // A default border sets no padding, so its padding stays 0, unlike the default
                // shape.
                border = new FrameStyle();
                border.setEnabled(false);
                border.setColor(Color.GRAY);
                border.setName(AppConstants.borderImages[0]);
                border.setOpacity(100);
            }
            designSnapshot.setBorderStyle(border);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return designSnapshot;
    }

    /**
     * Writes the design into folder as quotedata.json, in the format parseQuote reads. The bitmaps
     * of image layers and of a picked (type 2) background are written beside it as PNG files, and
     * their paths stored under "imagebitmap" and "bitmap".
     */
    public static void saveQuote(DesignSnapshot snapshot, File folder) throws IOException, JSONException {
        // If the folder can't be created, the first FileOutputStream below throws an IOException.
        // Saving again into the same folder overwrites the earlier files.
        folder.mkdirs();
        JSONArray views = new JSONArray();
        for (int index = 0; index < snapshot.getLayers().size(); index++) {
            LayerItem layer = snapshot.getLayers().get(index);
            // A text layer that was never resized has no stored size: its drawn size is saved.
            int width = layer.getWidth() > 0 ? layer.getWidth() : layer.getLayout().getWidth();
            int height = layer.getHeight() > 0 ? layer.getHeight() : layer.getLayout().getHeight();
            JSONObject view = new JSONObject();
            view.put("type", layer.getType());
            view.put("rlwidth", width);
            view.put("rlheight", height);
            // Position, rotation and shadow values are cast to int, which drops any fraction, to
            // match parseQuote reading them back with getInt.
            view.put("rlx", (int) layer.getX());
            view.put("rly", (int) layer.getY());
            view.put("rlrotation", (int) layer.getRotation());
            view.put("text", layer.getText());
            view.put("gravity", layer.getGravity());
            view.put("textsize", layer.getFontSize());
            view.put("textcolor", layer.getTextColor());
            view.put("textstyle", layer.getTextStyle());
            view.put("textstyletype", layer.getTextStyleType());
            view.put("textstylepath", layer.getTextStylePath());
            view.put("textunderline", layer.isUnderline());
            view.put("textoverline", layer.isOverline());
            view.put("textlinespace", layer.getLineSpacing());
            view.put("textHighlightColor", layer.getHighlightColor());
            view.put("highlight", layer.isHighlightEnabled());
            view.put("isStroke", layer.isStrokeEnabled());
            view.put("strokeColor", layer.getStrokeColor());
            view.put("strokeWidth", layer.getStrokeWidth());
            view.put("isShadow", layer.isShadowEnabled());
            view.put("shadowColor", layer.getShadowColor());
            view.put("shadowSize", (int) layer.getShadowRadius());
            view.put("shadowX", (int) layer.getShadowX());
            view.put("shadowY", (int) layer.getShadowY());
            view.put("opacity", layer.getOpacity());
            view.put("colorFilter", layer.getColorFilter());
            view.put("visibility", layer.isVisible());
            view.put("allcaps", layer.isAllCaps());
            // Only type 1 (image) layers get a PNG, named by the layer's index, so the first
            // layer's file is layer0.png. Other types store an empty string, which parseQuote
            // reads as no image. writePng needs a non-null bitmap.
            view.put("imagebitmap", layer.getType() == 1 ? writePng(layer.getBitmap(), new File(folder, "layer" + index + ".png")) : "");
            views.put(view);
        }
        BackgroundDetails background = snapshot.getBackgroundDetails();
        JSONObject templates = new JSONObject();
        templates.put("templateIndex", background.getTemplateIndex());
        templates.put("templatetype", background.getTemplateType());
        templates.put("templateColor", background.getTemplateColor());
        templates.put("overlayOpacity", background.getOverlayOpacity());
        templates.put("overlayColor", background.getOverlayColor());
        templates.put("blur", background.isBlur());
        templates.put("blur_value", background.getBlurValue());
        templates.put("ratio", background.getRatio());
        templates.put("screenw", background.getScreenWidth());
        templates.put("gradientColors", background.getGradientColors());
        templates.put("gradientOrientationIndex", background.getGradientOrientationIndex());
        templates.put("templatePath", background.getTemplatePath());
        // Only type 2, the picked-image background that renderTemplateBitmap takes from getBitmap,
        // is written as a PNG. Other types are rebuilt on load from their color, asset index, file
        // path or gradient. The stored bitmap is the unblurred one, since blurring happens on a
        // copy.
        templates.put("bitmap", background.getTemplateType() == 2 ? writePng(background.getBitmap(), new File(folder, "background.png")) : "");
        JSONObject root = new JSONObject();
        root.put("views", views);
        root.put("templates", templates);
        // All three frame blocks are always written, so parseQuote's frame defaults apply only to
        // JSON that lacks them.
        root.put("shape", frameJson(snapshot.getShapeStyle()));
        root.put("mask", frameJson(snapshot.getMaskStyle()));
        root.put("border", frameJson(snapshot.getBorderStyle()));
        // The JSON is written as UTF-8 bytes. readFileText decodes with the platform default
        // charset, which is UTF-8 on Android.
        FileOutputStream out = new FileOutputStream(new File(folder, "quotedata.json"));
        try {
            out.write(root.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Writes the five keys that parseQuote reads for a frame block. Because the top padding is
     * saved, parseQuote's setPadding spreads that one value to every side on load.
     */
    private static JSONObject frameJson(FrameStyle frameStyle) throws JSONException {
        JSONObject frame = new JSONObject();
        frame.put("enable", frameStyle.isEnabled());
        frame.put("name", frameStyle.getName());
        frame.put("color", frameStyle.getColor());
        frame.put("opacity", frameStyle.getOpacity());
        // the padding as shown, scaled to the width of the screen it is saved on
        frame.put("padding", frameStyle.getPaddingTop());
        return frame;
    }

    // writes the bitmap as PNG and gives the file's path
    private static String writePng(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Reads a whole file by memory-mapping it through its FileChannel and decoding it with the
     * default charset. Any failure, such as a missing file, prints the stack trace and returns
     * null. An empty file maps zero bytes and gives an empty string. Closing the stream also
     * closes its channel.
     */
    public static String readFileText(String path) {
        try {
            File file = new File(path);
            FileInputStream fileInputStream = new FileInputStream(file);
            FileChannel channel = fileInputStream.getChannel();
            String text = Charset.defaultCharset().decode(channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())).toString();
            try {
                fileInputStream.close();
            } catch (Exception ignored) {
            }
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chooses the background image by template type: 0 is a solid color, 1 a bundled template
     * asset, 2 the picked bitmap held in BackgroundDetails, 3 an image file at templatePath, and 4
     * a gradient. Any other type, or a type 4 gradient with fewer than two colors, returns null.
     * Color and gradient bitmaps are TEMPLATE_SIZE pixels square. Only types 1, 2 and 3 are
     * blurred.
     */
    public static Bitmap renderTemplateBitmap(Context context, BackgroundDetails templateSettings) {
        int blurRadius = templateSettings.getBlurValue();
        if (templateSettings.getTemplateType() == 0) {
            return createColorBitmap(templateSettings.getTemplateColor(), AppConstants.TEMPLATE_SIZE, AppConstants.TEMPLATE_SIZE);
        }
        if (templateSettings.getTemplateType() == 1) {
            if (templateSettings.isBlur()) {
                // The asset is decoded anew on each call, so blurring it in place changes no
                // shared bitmap.
                Bitmap template = loadAssetBitmap(context, "templates/" + AppConstants.templateImages[templateSettings.getTemplateIndex()]);
                blurBitmap(context, template, blurRadius);
                return template;
            }
            return loadAssetBitmap(context, "templates/" + AppConstants.templateImages[templateSettings.getTemplateIndex()]);
        } else if (templateSettings.getTemplateType() == 2) {
            if (templateSettings.isBlur()) {
                // Type 2 blurs a mutable copy, so the stored bitmap stays unblurred and can be
                // saved as is, or blurred again later with another radius.
                Bitmap copy = templateSettings.getBitmap().copy(templateSettings.getBitmap().getConfig(), true);
                blurBitmap(context, copy, blurRadius);
                return copy;
            }
            // Without blur, the stored bitmap itself is returned, not a copy.
            return templateSettings.getBitmap();
        } else if (templateSettings.getTemplateType() != 3) {
            // type 4: comma-separated gradient colors
            if (templateSettings.getTemplateType() == 4 && !templateSettings.getGradientColors().equals("")) {
                ArrayList<Integer> colorList = new ArrayList<>();
                // Each entry is parsed as a decimal color int, so "-65536,-16776961" gives a
                // red-to-blue gradient. A value that is not a number, including one with spaces
                // around the comma, throws NumberFormatException, which is not caught here.
                for (String value : templateSettings.getGradientColors().split(",")) {
                    colorList.add(Integer.parseInt(value));
                }
                // A single color is not enough for a gradient, so that case falls through to null.
                if (colorList.size() > 1) {
                    int[] colors = new int[colorList.size()];
                    for (int i = 0; i < colors.length; i++) {
                        colors[i] = colorList.get(i);
                    }
                    GradientDrawable gradientDrawable = new GradientDrawable(getGradientOrientation(templateSettings.getGradientOrientationIndex()), colors);
                    gradientDrawable.setCornerRadius(0.0f);
                    Bitmap gradient = Bitmap.createBitmap(AppConstants.TEMPLATE_SIZE, AppConstants.TEMPLATE_SIZE, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(gradient);
                    gradientDrawable.setBounds(0, 0, AppConstants.TEMPLATE_SIZE, AppConstants.TEMPLATE_SIZE);
                    gradientDrawable.draw(canvas);
                    return gradient;
                }
            }
            return null;
        } else {
            // Type 3 reads the image at templatePath. With blur, the image is first decoded with a
            // sample size that keeps both sides at least TEMPLATE_SIZE, so the blur runs on a
            // smaller bitmap. Without blur, decodeFile loads the image at full size and returns
            // null rather than throwing if the file can't be decoded.
            try {
                if (templateSettings.isBlur()) {
                    Bitmap image = decodeSampledBitmap(context, Uri.fromFile(new File(templateSettings.getTemplatePath())), AppConstants.TEMPLATE_SIZE);
                    blurBitmap(context, image, blurRadius);
                    return image;
                }
                return BitmapFactory.decodeFile(templateSettings.getTemplatePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Fills the editor's views from a parsed design and returns a snapshot that refers to the same
     * layers and styles. Saved geometry is mapped from the saving screen (screenWidth, and
     * sourceHeight taken from the ratio) to this view (viewWidth and targetHeight). The LayerItems
     * are changed in place to their new sizes and positions, so running this twice on the same
     * list scales them twice.
     */
    public static DesignSnapshot buildQuoteLayout(Context context, RelativeLayout container, ImageView background, RelativeLayout overlay, BackgroundDetails templateSettings, FrameStyle shape, FrameStyle mask, FrameStyle border, ArrayList<LayerItem> layers, int viewWidth) {
        int screenWidth = templateSettings.getScreenWidth();
        String ratio = templateSettings.getRatio();
        int sourceHeight;
        int targetHeight;
        // heights follow the template's aspect ratio
        if ("1:1".equals(ratio)) {
            targetHeight = viewWidth;
            sourceHeight = screenWidth;
        } else if ("3:4".equals(ratio)) {
            sourceHeight = screenWidth * 4 / 3;
            targetHeight = viewWidth * 4 / 3;
        } else if ("4:3".equals(ratio)) {
            sourceHeight = screenWidth * 3 / 4;
            targetHeight = viewWidth * 3 / 4;
        } else {
            // sourceHeight is the divisor for heights and y positions below, so with a non-zero
            // screenWidth only these three ratios can be scaled.
            sourceHeight = 0;
            targetHeight = 0;
        }
        DesignSnapshot designSnapshot = new DesignSnapshot();
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // CENTER_CROP fills the view and crops the overflow. A null template bitmap, for example
        // from an unknown type, leaves the ImageView empty.
        background.setImageBitmap(renderTemplateBitmap(context, templateSettings));
        overlay.setBackgroundColor(templateSettings.getOverlayColor());
        // overlayOpacity is a percent, so 40 gives an alpha of 0.4.
        overlay.setAlpha(templateSettings.getOverlayOpacity() / 100.0f);
        for (int index = 0; index < layers.size(); index++) {
            int width = layers.get(index).getWidth();
            int height;
            int x;
            int y;
            // layers saved on another screen width are scaled to this view
            if (screenWidth != 0) {
                // Example: a layer saved at screenWidth 1080 that is 540 wide at x 270, shown at
                // viewWidth 720, becomes 360 wide at x 180. The (int) casts apply to getX and getY
                // before the multiplication, and multiplying before dividing keeps integer
                // rounding to a single step.
                width = width * viewWidth / screenWidth;
                height = layers.get(index).getHeight() * targetHeight / sourceHeight;
                x = (int) layers.get(index).getX() * viewWidth / screenWidth;
                y = (int) layers.get(index).getY() * targetHeight / sourceHeight;
            } else {
                height = layers.get(index).getHeight();
                x = (int) layers.get(index).getX();
                y = (int) layers.get(index).getY();
            }
            layers.get(index).setWidth(width);
            layers.get(index).setHeight(height);
            layers.get(index).setX(x);
            layers.get(index).setY(y);
            // Layers are added to container in list order, so later layers draw above earlier
            // ones.
            container.addView(buildLayerViews(context, layers.get(index), width, height));
        }
        designSnapshot.setLayers(layers);
        designSnapshot.setBackgroundDetails(templateSettings);
        designSnapshot.setShapeStyle(shape);
        designSnapshot.setMaskStyle(mask);
        designSnapshot.setBorderStyle(border);
        return designSnapshot;
    }

    /**
     * Builds one layer's views as the editor shows them: the layout (id mainview_qt) sized width by
     * height at the layer's x and y, its content layout first, then the close, rotate and zoom
     * buttons, and the text or image view. The views are stored in the layer and the layout is
     * returned without a parent.
     */
    public static RelativeLayout buildLayerViews(Context context, LayerItem layer, int width, int height) {
        RelativeLayout itemLayout = new RelativeLayout(context) {
            // A layer sized by its content (a new text layer) wraps it, at most as wide as the
            // screen: offered a bound, a RelativeLayout whose buttons align to its right and
            // bottom would take all of it.
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (getLayoutParams().width == RelativeLayout.LayoutParams.WRAP_CONTENT) {
                    // Measuring first with no bound gives the content's natural width. For
                    // example, text 900 px wide on a 720 px screen is then measured again at
                    // exactly 720, so it wraps; the height stays unbounded.
                    int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    super.onMeasure(free, free);
                    int screen = getResources().getDisplayMetrics().widthPixels;
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(getMeasuredWidth(), screen), MeasureSpec.EXACTLY);
                    heightMeasureSpec = free;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        itemLayout.setId(R.id.mainview_qt);
        // When width is WRAP_CONTENT, the onMeasure override above takes effect.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        int margin = AppConstants.PADDING_MARGIN;
        // The position comes from setX and setY, not from margins. Only the bottom and right
        // margins are set.
        layoutParams.bottomMargin = margin;
        layoutParams.rightMargin = margin;
        itemLayout.setX(layer.getX());
        itemLayout.setY(layer.getY());
        // Rotation is applied to the whole layout, so the buttons turn with the content.
        itemLayout.setRotation(layer.getRotation());
        itemLayout.setLayoutParams(layoutParams);
        int buttonSize = (int) context.getResources().getDimension(R.dimen._20sdp);
        RelativeLayout contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Insetting the content by one button size on each side leaves room for the corner
        // buttons, so a layer w pixels wide shows its content w - 2 * buttonSize wide.
        contentParams.setMargins(buttonSize, buttonSize, buttonSize, buttonSize);
        contentLayout.setLayoutParams(contentParams);
        itemLayout.addView(contentLayout);
        ImageView rotateButton = new ImageView(context);
        rotateButton.setId(R.id.rotate);
        rotateButton.setImageResource(R.drawable.ic_edit);
        rotateButton.setBackgroundResource(R.drawable.viewbutton_bg);
        int buttonPadding = (int) context.getResources().getDimension(R.dimen._5sdp);
        rotateButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        RelativeLayout.LayoutParams rotateParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        // Rotate sits bottom-left, zoom bottom-right and close top-right.
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rotateButton.setLayoutParams(rotateParams);
        // The buttons start INVISIBLE, which keeps their space in the layout until the layer is
        // selected.
        rotateButton.setVisibility(View.INVISIBLE);
        ImageView zoomButton = new ImageView(context);
        zoomButton.setId(R.id.zoom);
        zoomButton.setImageResource(R.drawable.ic_zoom_layout);
        zoomButton.setBackgroundResource(R.drawable.viewbutton_bg);
        zoomButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        zoomButton.setLayoutParams(zoomParams);
        zoomButton.setVisibility(View.INVISIBLE);
        ImageView closeButton = new ImageView(context);
        closeButton.setId(R.id.close);
        closeButton.setImageResource(R.drawable.ic_close);
        closeButton.setBackgroundResource(R.drawable.viewbutton_bg);
        closeButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeButton.setLayoutParams(closeParams);
        closeButton.setVisibility(View.INVISIBLE);
        // The buttons are added after the content layout, so they are drawn on top of it.
        itemLayout.addView(closeButton);
        itemLayout.addView(rotateButton);
        itemLayout.addView(zoomButton);
        // Type 0 is a text layer drawn by StrokeTextView and type 1 is an image layer. Any other
        // type leaves the content layout empty.
        if (layer.getType() == 0) {
            StrokeTextView strokeTextView = new StrokeTextView(context);
            strokeTextView.setText(layer.getText());
            strokeTextView.setTextColor(layer.getTextColor());
            strokeTextView.setTextSize(layer.getFontSize());
            strokeTextView.setLineSpacing(layer.getLineSpacing(), 1.0f);
            strokeTextView.setGravity(layer.getGravity());
            strokeTextView.setTypeface(layer.getTypeface());
            // Opacity is a percent: 100 is opaque and 50 is half transparent.
            strokeTextView.setAlpha(layer.getOpacity() / 100.0f);
            strokeTextView.setPaintFlags(layer.isUnderline() ? strokeTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG : strokeTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            if (layer.isHighlightEnabled()) {
                strokeTextView.setBackgroundColor(layer.getHighlightColor());
            }
            // allCaps is set only when it is true. Otherwise the view keeps its own default.
            if (layer.isAllCaps()) {
                strokeTextView.setAllCaps(layer.isAllCaps());
            }
            if (layer.isStrokeEnabled()) {
                // A width below 1 after rounding is raised to 1, so an enabled stroke is never
                // zero wide.
                int round = Math.round(layer.getStrokeWidth());
                strokeTextView.setStroke(true);
                strokeTextView.setStrokeColor(layer.getStrokeColor());
                if (round < 1) {
                    round = 1;
                }
                strokeTextView.setStrokeWidth(round);
                strokeTextView.invalidate();
            }
            if (layer.isShadowEnabled()) {
                strokeTextView.setShadow(true);
                strokeTextView.setShadowX((int) layer.getShadowX());
                strokeTextView.setShadowY((int) layer.getShadowY());
                strokeTextView.setShadowWidth(Math.round(layer.getShadowRadius()));
                strokeTextView.setShadowColor(layer.getShadowColor());
                strokeTextView.invalidate();
            }
            strokeTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            contentLayout.addView(strokeTextView);
            layer.setTextView(strokeTextView);
        } else if (layer.getType() == 1) {
            ImageView imageLayer = new ImageView(context);
            imageLayer.setImageBitmap(layer.getBitmap());
            imageLayer.setAlpha(layer.getOpacity() / 100.0f);
            // -1 means no tint. Because -1 is also opaque white as a color int, a white tint is
            // treated as no tint.
            if (layer.getColorFilter() != -1) {
                imageLayer.setColorFilter(layer.getColorFilter());
            }
            imageLayer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            contentLayout.addView(imageLayer);
            layer.setImageView(imageLayer);
        }
        // Hidden layers are GONE and take no space.
        if (!layer.isVisible()) {
            itemLayout.setVisibility(View.GONE);
        } else {
            itemLayout.setVisibility(View.VISIBLE);
        }
        // The layer now holds its layout, its content view and the three buttons. The rotate
        // button is stored as the edit handle. The returned layout is the one the caller adds to a
        // parent.
        layer.setLayout(itemLayout);
        layer.setDeleteHandle(closeButton);
        layer.setEditHandle(rotateButton);
        layer.setZoomHandle(zoomButton);
        return itemLayout;
    }

    /**
     * duration is passed straight to Toast.makeText, and the toast is shown at once.
     */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
