/*
 * Holds a crop rectangle in image coordinates, maps it through a copy of the image matrix to a
 * screen rectangle, and paints it onto a canvas: a shaded surround with an outlined rectangle or
 * circle, plus drag handles in Grow mode. getDirectionAt classifies a touch against the shape's
 * edges as bit flags. moveOrResize takes the same flags to move or resize the crop, keeping it
 * inside the image bounds, above a minimum size and, when fixed, at its original aspect ratio.
 * setup must be called before any other method, since it supplies the matrix, crop, bounds and
 * drawables.
 */
package com.selsator.pangker.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.selsator.pangker.activity.R;

public final class HighlightView {

	/**
	 * When false, draw paints only a black outline. showFocus sets it, which makes draw shade the
	 * rest of the view.
	 */
	boolean active;
	/**
	 * draw returns without painting anything while this is true.
	 */
	boolean visible;
	
    View view;
    
    /**
     * Screen-space rectangle from the last computeDisplayRect. The circle branch of getDirectionAt
     * takes its radius from this field rather than from its fresh local copy.
     */
    Rect displayRect;
    
    /**
     * The RectF passed to setup, kept by reference, so moveOrResize changes the caller's rectangle
     * in place.
     */
    RectF cropRect;
    
    Matrix matrix;

    private boolean aspectFixed = false;
    private boolean circle = false;
    /**
     * Width over height of the crop at setup; for example, 200 by 100 gives 2.0. Used to keep the
     * shape when aspectFixed is set.
     */
    private float aspectRatio;
    /**
     * Image rectangle from setup; moving and resizing keep cropRect within it.
     */
    private RectF bounds;

    private final Paint activeShade = new Paint();
    private final Paint inactiveShade = new Paint();
    private final Paint borderPaint = new Paint();

    private ModifyMode mode = ModifyMode.None;
   
    private Drawable verticalHandle;
    private Drawable horizontalHandle;

    private Drawable indicator;

    public HighlightView(View ctx) {
        view = ctx;
        // A software layer makes the path clip in draw render through the software canvas.
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Maps a copy of cropRect through matrix and rounds each edge to the nearest pixel; cropRect
     * itself is untouched.
     */
    private Rect computeDisplayRect() {
        RectF r = new RectF(cropRect.left, cropRect.top,
                            cropRect.right, cropRect.bottom);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top),
                        Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * Returns bit flags: 1 away from the shape, 2 left, 4 right, 8 top, 16 bottom, 32 inside.
     * Edges are matched within 20 pixels.
     */
    public final int getDirectionAt(float x, float y) {
        int direction;
        Rect displayRect = computeDisplayRect();
        
        if (circle) {
            // [are the X and Y within the circle?]
            float xDelta = x - displayRect.centerX();
            float yDelta = y - displayRect.centerY();
            int distance = (int)Math.sqrt(xDelta * xDelta + yDelta * yDelta);

            int radius = this.displayRect.width() / 2;
            
            // Example: centre (200, 200), radius 100 and touch (200, 95) give distance 105, within
            // 20 of the rim. The vertical delta of -105 dominates, so the result is top (8).
            if (Math.abs(distance - radius) <= 20) {
                if (Math.abs(yDelta) > Math.abs(xDelta)) {
                    if (yDelta < 0) {
                        direction = 0x08; // top
                    } else {
                        direction = 0x10; // bottom
                    }
                } else {
                    if (xDelta < 0) {
                        direction = 0x02; // left
                    } else {
                        direction = 0x04; // right
                    }
                }
            } else if (distance < radius) {
                direction = 0x20; // center
            } else {
                direction = 0x01;
            }
        } else {
            boolean verticalCheck = (y >= (displayRect.top - 20))
                                 && (y <  (displayRect.bottom + 20));
            boolean horizontalCheck = (x >= (displayRect.left - 20))
                                   && (x <  (displayRect.right + 20));

            if ((Math.abs(displayRect.left - x) < 20) && verticalCheck) {
                // The left flag is stored with bit 1 set, and corners combine. For a rect from
                // (100, 100) to (300, 200), touch (105, 102) gives 3 | 8 = 11.
                direction = 0x03; // none | left
            } else {
                direction = 0x01;
            }

            if ((Math.abs(displayRect.right - x) < 20) && verticalCheck) {
                direction |= 0x04; // right
            }

            if ((Math.abs(displayRect.top - y) < 20) && horizontalCheck) {
                direction |= 0x08; // top
            }

            if ((Math.abs(displayRect.bottom - y) < 20) && horizontalCheck) {
                direction |= 0x10; // bottom
            }

            // Inside is reported only when no edge matched.
            if ((direction == 0x01) && displayRect.contains((int)x, (int)y)) {
                direction = 0x20; // center
            }
        }

        return direction;
    }

    /** Lays the highlight out again from the crop rectangle and the current image matrix. */
    final void refresh() {
        this.displayRect = computeDisplayRect();
    }

    public final void showFocus() {  
        active =true;
    }

    /**
     * Mode 1 does nothing, 32 moves the crop, and any other value resizes on the edge bits it
     * carries. Deltas arrive in screen pixels and are scaled to image units.
     */
    final void moveOrResize(int mode, float dx, float dy) {
        Rect displayRect = computeDisplayRect();
        
        if (mode == 0x01) {
            return;
        }
        
        if (mode == 0x20) {
            // Example: a crop 400 units wide shown 200 pixels wide turns dx 10 into 20 image
            // units.
            float xDelta = cropRect.width() / displayRect.width() * dx;
            float yDelta = cropRect.height() / displayRect.height() * dy;

            Rect r = new Rect(this.displayRect);
            
            cropRect.offset(xDelta, yDelta);
            // The first offset pushes the crop back inside if it passed the left or top of bounds,
            // the second if it passed the right or bottom.
            cropRect.offset(
                    Math.max(0, bounds.left - cropRect.left),
                    Math.max(0, bounds.top - cropRect.top));
            cropRect.offset(
                    Math.min(0, bounds.right - cropRect.right),
                    Math.min(0, bounds.bottom - cropRect.bottom));

            this.displayRect = computeDisplayRect();
            
            // Invalidating the union of the old and new positions, widened by 10 pixels, repaints
            // both the vacated area and the border stroke.
            r.union(this.displayRect);
            r.inset(-10, -10);
            view.invalidate(r);
            
        } else {
            // Bits 2 and 4 carry a horizontal edge, and 8 and 16 a vertical one. A drag along an
            // axis without an edge flag is dropped.
            if ((mode & 6) ==0) {
                dx = 0;
            }
            if ((mode & 24) ==0) {
                dy = 0;
            }

            float xDelta = cropRect.width() / displayRect.width() * dx;
            float yDelta = dy * (cropRect.height() / displayRect.height());
            
            // inset below grows both sides equally, so the sign is flipped for left and top edges.
            // Dragging the left edge left by dx -10 widens the crop.
            if ((mode & 0x02) != 0) {
                xDelta = -xDelta;
            }
            if ((mode & 0x08) != 0) {
                yDelta = -yDelta;
            }

            if (aspectFixed) {
                // A width change takes priority; the height follows it through the ratio.
                if (xDelta != 0) {
                    yDelta = xDelta / aspectRatio;
                } else if (yDelta != 0) {
                    xDelta = yDelta * aspectRatio;
                }
            }

            RectF r = new RectF(cropRect);
            // Growth is capped at the room left in bounds. With bounds width 500, crop width 480
            // and xDelta 20, the result would be 520 wide, so xDelta becomes 10.
            if (xDelta > 0 && r.width() + 2 * xDelta > bounds.width()) {
                xDelta = (bounds.width() - r.width()) / 2;
                if (aspectFixed) {
                    yDelta = xDelta / aspectRatio;
                }
            }
            if (yDelta > 0 && r.height() + 2 * yDelta > bounds.height()) {
                yDelta = (bounds.height() - r.height()) / 2;
                if (aspectFixed) {
                    xDelta = yDelta * aspectRatio;
                }
            }

            r.inset(-xDelta, -yDelta);

            // The minimum size is 25 units wide and 25 high, or 25 / aspectRatio high when fixed,
            // e.g. 12.5 for a ratio of 2.
            if (r.width() < 25) {
                r.inset(-(25 - r.width()) / 2, 0);
            }

            float min = 25;
            if (aspectFixed) {
                min = 25 / aspectRatio;
            }
            if (r.height() < min) {
                r.inset(0, -(min - r.height()) / 2);
            }

            // A crop that grew past bounds is shifted back inside; only one side per axis is
            // corrected.
            if (r.left < bounds.left) {
                r.offset(bounds.left - r.left, 0);
            } else if (r.right > bounds.right) {
                r.offset(-(r.right - bounds.right), 0);
            }
            
            if (r.top < bounds.top) {
                r.offset(0, bounds.top - r.top);
            } else if (r.bottom > bounds.bottom) {
                r.offset(0, -(r.bottom - bounds.bottom));
            }

            cropRect.set(r);
            this.displayRect = computeDisplayRect();
            view.invalidate();
        }
    }

    /**
     * In the active state the surround is shaded by clipping out the shape. The canvas is restored
     * before the border is drawn, so the stroke is not clipped.
     */
    protected final void draw(Canvas canvas) {
        if(visible){
        	return;
        }
        
        canvas.save();
        
        Path path = new Path();
        
        if (!active) {
            borderPaint.setColor(0xFF000000);      
            canvas.drawRect(this.displayRect, borderPaint);
            
        }else{
            
            Rect viewDrawingRect = new Rect();
            view.getDrawingRect(viewDrawingRect);
            
            if(circle){
                float width = this.displayRect.width();
                float height = this.displayRect.height();
                
                path.addCircle(
                        this.displayRect.left + (width / 2),
                        this.displayRect.top + (height / 2),
                        width / 2,
                        Path.Direction.CW);
                
                borderPaint.setColor(0xFFEF04D6);
                
            }else{
                path.addRect(new RectF(this.displayRect), Path.Direction.CW);              
                borderPaint.setColor(0xFFFF8A00);
            }
            
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(viewDrawingRect,
                    active
                    ? activeShade
                    : inactiveShade);
            
            
            canvas.restore();
            canvas.drawPath(path, borderPaint);
            
            // Handles are drawn only in Grow mode: one indicator on the circle, or one at the
            // midpoint of each rectangle edge.
            if (mode == ModifyMode.Grow) {
                if (circle) {
                    int nodeWidth = indicator.getIntrinsicWidth();
                    int nodeHeight = indicator.getIntrinsicHeight();
                    
                    // Example: width 200 gives radius round(100 * cos 45°) = 71, so the indicator
                    // centres 71 pixels right of and above the circle centre, on its up-right
                    // point.
                    int radius = (int) Math.round(
                            (displayRect.width() / 2.0) 
                            * Math.cos(Math.PI / 4.0));
                    
                    int nodeLeft = displayRect.left 
                                 + (displayRect.width() / 2) 
                                 + radius - (nodeWidth / 2);
                    
                    int nodeTop = displayRect.top 
                                + (displayRect.height() / 2) 
                                - radius - (nodeHeight / 2);
                    
                    indicator.setBounds(nodeLeft, nodeTop, 
                                        nodeLeft + indicator.getIntrinsicWidth(), 
                                        nodeTop + indicator.getIntrinsicHeight());
                    indicator.draw(canvas);
                
                } else {
                    final int left = this.displayRect.left + 1;
                    final int right = this.displayRect.right + 1;
                    final int top = this.displayRect.top + 4;
                    final int bottom = this.displayRect.bottom + 3;
                    
                    final int widthWidth = verticalHandle.getIntrinsicWidth() / 2;
                    final int widthHeight = verticalHandle.getIntrinsicHeight() / 2;
                    
                    final int heightHeight = horizontalHandle.getIntrinsicHeight() / 2;
                    final int heightWidth = horizontalHandle.getIntrinsicWidth() / 2;
                    
                    final int xMiddle = this.displayRect.left 
                                      + ((this.displayRect.right - this.displayRect.left) / 2);
                    final int yMiddle = this.displayRect.top 
                                      + ((this.displayRect.bottom - this.displayRect.top) / 2);
                    
                    verticalHandle.setBounds(left - widthWidth, 
                                             yMiddle - widthHeight, 
                                             left + widthWidth, 
                                             yMiddle + widthHeight);
                    verticalHandle.draw(canvas);
                   
                    verticalHandle.setBounds(right - widthWidth, 
                                             yMiddle - widthHeight, 
                                             right + widthWidth, 
                                             yMiddle + widthHeight);
                    verticalHandle.draw(canvas);

                    horizontalHandle.setBounds(xMiddle - heightWidth, 
                                               top - heightHeight, 
                                               xMiddle + heightWidth, 
                                               top + heightHeight);
                    horizontalHandle.draw(canvas);
                    
                    horizontalHandle.setBounds(xMiddle - heightWidth, 
                                               bottom - heightHeight, 
                                               xMiddle + heightWidth, 
                                               bottom + heightHeight);
                    horizontalHandle.draw(canvas);
                }
              } 
        }
    }

    public final void setup(Matrix m, Rect imageRect,
    	                    RectF cropRect, boolean circle, boolean fixedAspectRatio) {
        // A circle always keeps its aspect ratio.
        if (circle) {
            fixedAspectRatio = true;
        }
        
        matrix = new Matrix(m);

        this.cropRect = cropRect;
        this.bounds = new RectF(imageRect);
        this.aspectFixed = fixedAspectRatio;
        this.circle = circle;
        this.aspectRatio = this.cropRect.width() / this.cropRect.height();
        this.displayRect = computeDisplayRect();
        
        this.activeShade.setARGB(125, 50, 50, 50); // 点击后的阴影颜色
        this.inactiveShade.setARGB(125, 50, 50, 50);

        this.borderPaint.setStrokeWidth(3); // 阴影边框宽度
        this.borderPaint.setStyle(Paint.Style.STROKE); // 空心
        this.borderPaint.setAntiAlias(true);
        // Mode starts at None, so no handles are drawn until setMode(Grow).
        this.mode = ModifyMode.None;
        
        Resources resources = view.getResources();
        verticalHandle = resources.getDrawable(R.drawable.camera_crop_width);
        horizontalHandle = resources.getDrawable(R.drawable.camera_crop_height);       
        indicator = resources.getDrawable(R.drawable.indicator_autocrop);
    }

    public final void setMode(ModifyMode mode) {
        // Repaints only when the mode changes.
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    // Returns the cropping rectangle in image space.
    public final Rect getCropRect() {
        // Edges are truncated toward zero, e.g. 10.9 becomes 10.
        return new Rect((int)cropRect.left, (int)cropRect.top, 
                        (int)cropRect.right, (int)cropRect.bottom);
    }

    // Recomputes the on-screen rectangle from the current matrix.
    public final void updateDisplayRect() {
    	displayRect = computeDisplayRect();
    }

    /**
     * Only Grow changes what draw paints.
     */
    enum ModifyMode {
        None,
        Move,
        Grow
    }
}
