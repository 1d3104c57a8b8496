/*
 * Touch listener that lets the user drag and pinch-zoom the activity's dialog image by editing its
 * image matrix. A first finger down snapshots the current matrix and touch point, and a second
 * finger far enough away switches to zoom and records spacing and midpoint. Each move rebuilds
 * currentMatrix from the snapshot plus the gesture so far, and the matrix is applied after every
 * event.
 */
package com.evmevik.main.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ImageTouchZoomListener implements View.OnTouchListener {
	
	final MyOrderDetailActivity activity;
	// 0 = idle, 1 = dragging, 2 = pinch zooming
	private int touchMode;
	   
    /**
     * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this.
     */
    private float startDistance;
    private PointF startPoint;
    private PointF midPoint;
    /**
     * Matrix applied to the image after each event, rebuilt from savedMatrix on every move so that
     * steps do not compound.
     */
    private Matrix currentMatrix;
    private Matrix savedMatrix;
    private int flag;

	ImageTouchZoomListener(MyOrderDetailActivity activity) {
		
		this.activity = activity;
		
		touchMode = 0;
		startPoint    = new PointF();
		currentMatrix = new Matrix();
		savedMatrix   = new Matrix();
		flag = 0;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Matrix scale type is needed for setImageMatrix to take effect.
		activity.dialogImage.setScaleType(ImageView.ScaleType.MATRIX);
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
	            
	    case MotionEvent.ACTION_DOWN:
	    	
	    	touchMode = 1;
	        savedMatrix.set(activity.dialogImage.getImageMatrix());
	        startPoint.set(event.getX(), event.getY());
	        break;
	                
	    case MotionEvent.ACTION_POINTER_DOWN:
	    	
	        startDistance = calcSpacing(event);
	        // Spacings of 10 pixels or less are ignored, so two nearly touching fingers neither
	        // start a zoom nor divide by a tiny distance.
	        if (startDistance > 10f) {
	            touchMode = 2;
	            midPoint = calcMidPoint(event);
	            savedMatrix.set(activity.dialogImage.getImageMatrix());
	        }
	        break;
	                
	    case MotionEvent.ACTION_MOVE:
	    	
	        if (touchMode == 1) {
	            float dx = event.getX() - startPoint.x;
	            float dy = event.getY() - startPoint.y;
	            currentMatrix.set(savedMatrix);
	            currentMatrix.postTranslate(dx, dy);
	        } else if (touchMode == 2) {
	            float scale;
	            float spacing = calcSpacing(event);
	            if (spacing > 10f) {
	                // Example: fingers 100 apart at the start and 150 now give a scale of 1.5
	                // around the starting midpoint.
	                scale = spacing / startDistance;
	                currentMatrix.set(savedMatrix);
	                currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
	            }
	        }
	        break;
	                    
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_POINTER_UP:
	        touchMode = 0;
	        break;
	    }
	    // Applied on every event, including down and up, so a tap reapplies the last built matrix.
	    activity.dialogImage.setImageMatrix(currentMatrix);
	              
	    return true;
	}
                
	 private float calcSpacing(MotionEvent event) {
                 
		 float x = event.getX(1) - event.getX(0);
		 float y = event.getY(1) - event.getY(0);
            
		 return FloatMath.sqrt(x * x + y * y);
     }
                
     private PointF calcMidPoint(MotionEvent event) {
                  
		 float x = event.getX(1) + event.getX(0);
         float y = event.getY(1) + event.getY(0);
            
         return new PointF(x / 2, y / 2);
     }
}
