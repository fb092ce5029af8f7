/*
 * Edits one image layer, handing every change to abstract callbacks that the subclass implements.
 * The constructor inflates the panel layout and routes both seek bars, every button click, and the
 * arrow long-presses and touches to this object. Flips and quarter turns rebuild the bitmap held
 * in the shared imageDetails layer with a Matrix. Flips report through onBitmapChanged, and turns
 * report through applyRotatedImage with new layout params. A long press on an arrow stores a
 * direction in pendingMove and starts a RepeatMoveTask that reposts itself on the handler. Lifting
 * or cancelling the touch clears pendingMove, which ends the chain; setDetails can swap in another
 * layer at any time.
 */
package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;

// This panel is used to manage image properties like rotate, flip and opacity
public abstract class ImageEditPanel extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    /*
    view for seekbar
     */
    SeekBar rotateSeekBar, opacitySeekBar;
    /*
    views for different buttons
     */
    private ImageView closeButton;
    private ImageView flipHorizontalButton;
    private ImageView flipVerticalButton;
    private ImageView rotateLeftButton;
    private ImageView rotateRightButton;
    private LinearLayout colorButton;
    private ImageView leftButton;
    private ImageView upButton;
    private ImageView rightButton;
    private ImageView downButton;
    private ImageView alignHorizontalButton;
    private ImageView alignVerticalButton;
    /**
     * Layer whose bitmap, width and height are overwritten in place by flip and rotate clicks; it
     * must be non-null before any of those clicks, since onClick reads it without a check.
     */
    LayerItem imageDetails;
    // delay between repeated moves while long pressing
    int longPressDelay = 20;
    // setting an empty string
    String pendingMove = "";
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the panel, normally the UI thread; repeat tasks and the touch events that clear
     * pendingMove therefore run on the same thread.
     */
    Handler handler;

    /**
     * The layout is inflated without a parent and only attached by addView after every listener is
     * wired.
     */
    public ImageEditPanel(Context context, AttributeSet attrs, LayerItem details) {
        super(context, attrs);
        this.imageDetails = details;
        handler = new Handler();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the layout in the main view
        View view = inflater.inflate(R.layout.layout_manage_image_qt, null);
        rotateSeekBar = (SeekBar) view.findViewById(R.id.sb_rotate_image_qt);
        opacitySeekBar = (SeekBar) view.findViewById(R.id.sb_image_opacity_qt);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_qt);
        flipHorizontalButton = (ImageView) view.findViewById(R.id.iv_flip_horizontal_qt);
        flipVerticalButton = (ImageView) view.findViewById(R.id.iv_flip_vertical_qt);
        rotateLeftButton = (ImageView) view.findViewById(R.id.iv_rotate_left);
        rotateRightButton = (ImageView) view.findViewById(R.id.iv_rotate_right_qt);
        colorButton = (LinearLayout) view.findViewById(R.id.ll_color_qt);
        leftButton = (ImageView) view.findViewById(R.id.iv_left_qt);
        upButton = (ImageView) view.findViewById(R.id.iv_up_qt);
        rightButton = (ImageView) view.findViewById(R.id.iv_right_qt);
        downButton = (ImageView) view.findViewById(R.id.iv_down_qt);
        alignHorizontalButton = (ImageView) view.findViewById(R.id.iv_align_horizontal_qt);
        alignVerticalButton = (ImageView) view.findViewById(R.id.iv_align_vertical_qt);
        // Rotation is expressed directly in degrees, 0 to 360, and opacity as 0 to 100.
        rotateSeekBar.setMax(360);
        opacitySeekBar.setMax(100);
        // Both bars share this object as listener; onProgressChanged tells them apart by view id.
        opacitySeekBar.setOnSeekBarChangeListener(this);
        rotateSeekBar.setOnSeekBarChangeListener(this);
        closeButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        upButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        alignHorizontalButton.setOnClickListener(this);
        alignVerticalButton.setOnClickListener(this);
        // Only the four arrows repeat on long press; the other buttons act on single clicks alone.
        leftButton.setOnLongClickListener(this);
        upButton.setOnLongClickListener(this);
        rightButton.setOnLongClickListener(this);
        downButton.setOnLongClickListener(this);
        // Touch listeners are needed to see the finger lift, which is the only thing that ends a
        // long-press repeat.
        leftButton.setOnTouchListener(this);
        rightButton.setOnTouchListener(this);
        upButton.setOnTouchListener(this);
        downButton.setOnTouchListener(this);
        addView(view);

    }

    // callback function to get handling when user clicks on close button
    public abstract void onCloseClicked();

    // callback function to handle the color button clicked state
    public abstract void onColorClicked();

    // callback function to handle the bitmap change functionality
    public abstract void onBitmapChanged(Bitmap bitmapImage);

    // callback function to handle the align to horizontal button clicked state
    public abstract void onAlignHorizontalClicked();

    // callback function to handle the align to vertical button clicked state
    public abstract void onAlignVerticalClicked();

    // callback function to handle apply rotated image
    public abstract void applyRotatedImage(int length, int breadth, LayoutParams params, Bitmap bitmap);

    // callback function to handle rotation of image
    public abstract void onRotationChanged(int rotation);

    // callback function to handle opacity of image
    public abstract void onOpacityChanged(int opacity);

    // callback function to handle moving
    public abstract void onMoveLeft();

    public abstract void onMoveUp();

    public abstract void onMoveRight();

    public abstract void onMoveDown();

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // This also fires for programmatic setProgress calls such as those in setDetails, so
        // loading a layer with a different value triggers the rotation or opacity callback too.
        if (seekBar.getId() == R.id.sb_rotate_image_qt) {
            // call back when rotation is changed
            onRotationChanged(progress);
        } else if (seekBar.getId() == R.id.sb_image_opacity_qt) {
            // call back when opacity is changed
            onOpacityChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // click handling for different buttons
    public void onClick(View arg0) {
        // Both stay null on every branch that returns early; only the two flip branches fall
        // through to the shared tail with a matrix set.
        Bitmap bitmap = null;
        Matrix mat = null;
        if (arg0.getId() == R.id.iv_flip_horizontal_qt) {
            mat = new Matrix();
            // A negative x scale mirrors left to right; a flip keeps the bitmap's dimensions, so
            // the layer size is left alone.
            mat.preScale(-1, 1);
        } else if (arg0.getId() == R.id.iv_flip_vertical_qt) {
            mat = new Matrix();
            mat.preScale(1, -1);
        } else if (arg0.getId() == R.id.iv_rotate_left) {
            mat = new Matrix();
            // A negative angle turns the image a quarter turn counterclockwise.
            mat.postRotate(-90);
            Bitmap source = imageDetails.getBitmap();
            int width = imageDetails.getWidth();
            int height = imageDetails.getHeight();
            // Width and height swap for a quarter turn, e.g. a 300x200 layer becomes 200x300.
            imageDetails.setHeight(width);
            imageDetails.setWidth(height);
            // The whole source is redrawn through the rotation matrix, so the new bitmap's
            // dimensions swap as well, e.g. 400x100 becomes 100x400.
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mat, false);
            imageDetails.setBitmap(bitmap);
            // Params take the already swapped size, e.g. 200 wide and 300 high in the example
            // above.
            LayoutParams params = new LayoutParams(imageDetails.getWidth(), imageDetails.getHeight());
            // The layout's margins are kept: X and Y are drawn as margin plus translation (setX),
            // so the layer stays where it is.
            params.leftMargin = ((LayoutParams) imageDetails.getLayout().getLayoutParams()).leftMargin;
            params.topMargin = ((LayoutParams) imageDetails.getLayout().getLayoutParams()).topMargin;
            // Bottom and right margins are reset to the fixed padding rather than copied from the
            // old params.
            params.bottomMargin = AppConstants.PADDING_MARGIN;
            params.rightMargin = AppConstants.PADDING_MARGIN;
            // The callback receives the pre-rotation width and height, e.g. 300 and 200, along
            // with the new params and bitmap; returning skips the flip tail, so onBitmapChanged is
            // not called for turns.
            applyRotatedImage(width, height, params, bitmap);
            return;
        } else if (arg0.getId() == R.id.iv_rotate_right_qt) {
            mat = new Matrix();
            // Same steps as the left turn with a positive angle, giving a clockwise quarter turn.
            mat.postRotate(90);
            Bitmap source = imageDetails.getBitmap();
            int width = imageDetails.getWidth();
            int height = imageDetails.getHeight();
            imageDetails.setHeight(width);
            imageDetails.setWidth(height);
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mat, false);
            imageDetails.setBitmap(bitmap);
            LayoutParams params = new LayoutParams(imageDetails.getWidth(), imageDetails.getHeight());
            params.leftMargin = ((LayoutParams) imageDetails.getLayout().getLayoutParams()).leftMargin;
            params.topMargin = ((LayoutParams) imageDetails.getLayout().getLayoutParams()).topMargin;
            params.bottomMargin = AppConstants.PADDING_MARGIN;
            params.rightMargin = AppConstants.PADDING_MARGIN;
            applyRotatedImage(width, height, params, bitmap);
            return;
        } else if (arg0.getId() == R.id.iv_close_qt) {
            //handling close is here
            onCloseClicked();
            // The callback-only branches return at once so that the bitmap tail below never runs
            // with a null matrix.
            return;
        } else if (arg0.getId() == R.id.ll_color_qt) {
            // handling color click is here
            onColorClicked();
            return;
        } else if (arg0.getId() == R.id.iv_left_qt) {
            onMoveLeft();
            return;
        } else if (arg0.getId() == R.id.iv_up_qt) {
            onMoveUp();
            return;
        } else if (arg0.getId() == R.id.iv_right_qt) {
            onMoveRight();
            return;
        } else if (arg0.getId() == R.id.iv_down_qt) {
            onMoveDown();
            return;
        } else if (arg0.getId() == R.id.iv_align_vertical_qt) {
            onAlignVerticalClicked();
            return;
        } else if (arg0.getId() == R.id.iv_align_horizontal_qt) {
            onAlignHorizontalClicked();
            return;
        } else {
            // Clicks from any other view are ignored.
            return;
        }
        // Reached only by flips; the same-size mirrored bitmap replaces the layer's bitmap and is
        // then reported.
        Bitmap source = imageDetails.getBitmap();
        bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mat, false);
        imageDetails.setBitmap(bitmap);
        onBitmapChanged(bitmap);
    }

    /**
     * Each run performs one move and, while pendingMove still names a direction, posts a fresh
     * task after longPressDelay milliseconds, about 50 moves per second at 20 ms.
     */
    class RepeatMoveTask implements Runnable {

        @Override
        public void run() {
            // Once pendingMove is cleared to the empty string, no branch matches and no new task
            // is posted, so the chain stops by itself.
            if (pendingMove.equals("moveleft")) {
                onMoveLeft();
                handler.postDelayed(new RepeatMoveTask(), longPressDelay);
            } else if (pendingMove.equals("movetop")) {
                onMoveUp();
                handler.postDelayed(new RepeatMoveTask(), longPressDelay);
            } else if (pendingMove.equals("moveright")) {
                onMoveRight();
                handler.postDelayed(new RepeatMoveTask(), longPressDelay);
            } else if (pendingMove.equals("movebottom")) {
                onMoveDown();
                handler.postDelayed(new RepeatMoveTask(), longPressDelay);
            }
        }

    }

    // start moving the image repeatedly on long press
    public boolean onLongClick(View v) {
        // The direction is stored before the first task is posted, because each run reads
        // pendingMove to decide whether to continue.
        if (v.getId() == R.id.iv_left_qt) {
            pendingMove = "moveleft";
            // The first move runs at once through post; later moves are spaced by the delay.
            handler.post(new RepeatMoveTask());
        } else if (v.getId() == R.id.iv_up_qt) {
            pendingMove = "movetop";
            handler.post(new RepeatMoveTask());
        } else if (v.getId() == R.id.iv_right_qt) {
            pendingMove = "moveright";
            handler.post(new RepeatMoveTask());
        } else if (v.getId() == R.id.iv_down_qt) {
            pendingMove = "movebottom";
            handler.post(new RepeatMoveTask());
        }
        // consumed, so no click follows when the finger lifts
        return true;
    }

    // on finishing the long pressing, stop moving the image
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // ACTION_CANCEL is checked as well as ACTION_UP, so a gesture taken over by a parent still
        // stops the movement.
        if (arg1.getAction() == MotionEvent.ACTION_UP || arg1.getAction() == MotionEvent.ACTION_CANCEL) {
            // A task already queued runs once more, finds the empty string and ends without
            // moving.
            if (!pendingMove.equals(""))
                pendingMove = "";
        }
        // Returning false leaves the event to the button itself, so its click and long-click
        // detection keep working.
        return false;
    }

    /**
     * get the details of the image, such as opacity, rotation etc and set the seek bars accoridngly
     *
     * @param details - image details
     */
    public void setDetails(LayerItem details) {
        // A null argument leaves the current layer and seek-bar positions unchanged.
        if (details != null) {
            // Flips and turns clicked afterwards act on this newly supplied layer.
            imageDetails = details;
            // Set the seekbar for rotation
            rotateSeekBar.setProgress((int) details.getRotation());
            // Set the seekbar for transparency
            opacitySeekBar.setProgress(details.getOpacity());
        }
    }

}
