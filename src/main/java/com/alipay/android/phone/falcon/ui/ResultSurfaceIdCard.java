/*
 * A transparent overlay surface that draws a framing rectangle with corner brackets and dims
 * everything outside it, optionally over a bitmap stretched to the screen. setRatio must run
 * first: it fixes screen size and colours and computes the frame corners x1..y2 and the bracket
 * size. Until then the frame is zero-sized. DrawResult then paints this geometry whenever the
 * surface is valid and the window visible. changeBackground and setPreViewImage update the shared
 * paint or bitmap and redraw at once.
 */
package com.alipay.android.phone.falcon.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ResultSurfaceIdCard extends SurfaceView implements SurfaceHolder.Callback
{	 
	SurfaceHolder sh = null; //SurfaceHolder 用于控制Surface的大小和格式等等
        
    
       
    public int  x1;
    public int  x2;
    public int  y1;
    public int  y2; 
    

    public boolean b_InPreview=true;
    

    private   String lineColor="#00AAEE";
         
    
    private int bgAlpha=160;
    private Bitmap mBitmap=null;
    private int  WidthSpacePara = 40; //用于修改显示框左右两侧距离的参数，默认 40
    
    private int  HeightSpacePara; //用于修改显示框上下两侧距离的参数
    private int leftViewWith=0;
    Paint mPaintGreen;
    Paint mPaintBlack;
    
    public int ScreenWidth;
    public int ScreenHeight;
    
    private int lineWidth;
    private int Line_length;
	public ResultSurfaceIdCard(Context context, AttributeSet attrs) {
		super(context, attrs);
  
     	sh = this.getHolder();
		sh.addCallback(this);
		sh.setFormat(SurfaceHolder.SURFACE_TYPE_NORMAL);
	    // The later TRANSPARENT format is the one in effect, so undrawn pixels let content beneath
	    // show through.
	    sh.setFormat(PixelFormat.TRANSPARENT); 
	    
	    // Places this surface above other media surfaces of the window while still below the
	    // window itself.
	    setZOrderMediaOverlay(true);
	    

		DisplayMetrics dm = getResources().getDisplayMetrics(); 
		
		// At construction the longer side is always taken as the width, as for landscape.
		if(dm.widthPixels > dm.heightPixels){
		        ScreenWidth=dm.widthPixels;
		        ScreenHeight=dm.heightPixels;
		}else{
		        ScreenWidth=dm.heightPixels;
		        ScreenHeight=dm.widthPixels;
		}
	    
	    b_InPreview = true;
	    
	    
	  
	    mPaintGreen = new Paint();
	    mPaintGreen.setStyle(Paint.Style.FILL);
	    mPaintGreen.setAntiAlias(true); 
	    
	    mPaintBlack=new Paint();
	    mPaintBlack.setStyle(Paint.Style.FILL);
	    mPaintBlack.setColor(0XA0000000);
	    mPaintBlack.setAntiAlias(true); 
	    
	    // The colour's own alpha 0xA0 equals bgAlpha 160, so this call keeps the same value.
	    mPaintBlack.setAlpha(bgAlpha);
	    
	}
	
	 
	
   /**
    * setColor replaces the alpha with the colour's own, so the requested alpha is applied after
    * it. bgAlpha is stored because DrawResult reapplies it on every draw.
    */
   public void changeBackground(int backgroundAlpha,int color) {
	   mPaintBlack.setColor(color);
       mPaintBlack.setAlpha(backgroundAlpha);
       bgAlpha = backgroundAlpha;
       
       DrawResult(2);
   }
   
   /////////////////////////////////////////////////////////////////
   ///setRatio  设置显示框的宽高 
   // 参数 ratio 显示框比例（横版为高/宽，其他为宽/高）     参数 leftWidth 需要露出左侧信息框的宽度L，0：不留
   // 参数 colorType 0:usual 其他：other  参数 mode: 横竖版控制  1:横版 其他:竖版
   /////////////////////////////////////////////////////////////////
   public void setRatio(final  float ratio, int LeftWidth, int colorType,int mode){
	    
		
     	DisplayMetrics dm = getResources().getDisplayMetrics();  
     	// Mode 1 forces landscape dimensions, while other modes take the metrics as the screen
     	// currently reports them.
     	if(mode==1){
     		if(dm.widthPixels > dm.heightPixels){
     	        ScreenWidth=dm.widthPixels;
     	        ScreenHeight=dm.heightPixels;
     		}else{
     	        ScreenWidth=dm.heightPixels;
     	        ScreenHeight=dm.widthPixels;
     		}
     	}else{
         	 ScreenWidth=dm.widthPixels;
             ScreenHeight=dm.heightPixels;
     	}

         // Both colour types set the same vertical margin of 45 and differ only in the line
         // colour.
         if(colorType==0){
        	 lineColor="#00c2c2";
        	 HeightSpacePara=45;
         }else{
        	 lineColor="#ffffff";
        	 HeightSpacePara=45;
         }
         
         mPaintGreen.setColor(Color.parseColor(lineColor));
         
         float w_space=ScreenWidth;
         float h_space=ScreenHeight;
         float density= getContext().getResources().getDisplayMetrics().density;
         
         float screenRatio=1.0f*ScreenWidth/ScreenHeight;
         
         // Screens narrower than 16:10 get margins derived from the screen size, which are then
         // scaled by density below. For example, 1024x768 gives 1.33, so WidthSpacePara 51 and
         // HeightSpacePara 30.
         if(screenRatio<1.6){
         	WidthSpacePara= (int) (ScreenWidth/20.0F);
         	HeightSpacePara= (int) (ScreenHeight/25.0F);
         }
         
         // The left width is converted from dp to pixels, rounding to the nearest pixel.
         leftViewWith=(int)(0.5F + LeftWidth * density);
         w_space -= (int) (0.5F + WidthSpacePara*2 * density) ;
         h_space -= (int) (0.5F + HeightSpacePara*2 * density) ;
         
         w_space -= leftViewWith;
         
         
     	// Shrinks whichever side exceeds the ratio. For example, in mode 1 with w_space 1600,
     	// h_space 900 and ratio 0.63, 900/0.63 is about 1428, which is under 1600, so w_space
     	// becomes 1428.
     	if(mode==1){
     	       if(w_space>h_space/ratio){
     	               w_space=h_space/ratio;
     	       }else{
     	               h_space=w_space*ratio;
     	       }
     	}else{
     	       if(h_space>w_space/ratio){
     	               h_space=w_space/ratio;
     	       }else{
     	            	w_space=h_space*ratio;
     	       }
     	}
     	       
     	// The frame is centred in the area to the right of the left view. With ScreenWidth 1920,
     	// w_space 1428 and no left view, x1 is 246 and x2 is 1674.
     	x1=leftViewWith+(ScreenWidth-(int)w_space-leftViewWith)/2;
     	x2=ScreenWidth-(ScreenWidth-(int)w_space-leftViewWith)/2;
     	y1=(ScreenHeight-(int)h_space)/2;
     	y2=ScreenHeight-(ScreenHeight-(int)h_space)/2;
     	
     	// Bracket bars are 3dp thick.
     	lineWidth=(int)(3F * density);
     	Line_length=(int)(8F * density);

        // Bracket arms are a sixth of the shorter frame side: a 1428x900 frame gives min(238, 150)
        // = 150.
        Line_length=(x2-x1)/6;
        
        int temp=(y2-y1)/6;
        Line_length=Math.min(Line_length, temp);
         
   }
      
   
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		 
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	   
		 b_InPreview = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
 
		 
	}
	
	public void setPreViewImage(final Bitmap bm) {
	    mBitmap = bm;

	    DrawResult(2);
	}
	 
	   
	/**
	 * Returns quietly if the window is hidden or the surface is not valid, so calling it before
	 * surfaceCreated draws nothing.
	 */
	public void DrawResult(int state){
	    if (getWindowVisibility() != VISIBLE) {
		    return;
		}
	    
	    if (sh.getSurface() == null || !sh.getSurface().isValid()) {
	        return;
	    }
	    
	    
        Canvas canvas = sh.lockCanvas();
        if (canvas != null) {
        	// The last CLEAR leaves the canvas fully transparent, so the black fill before it
        	// never remains.
        	canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        	canvas.drawColor(Color.BLACK);
	    	canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      
	    	if(mBitmap!=null){
	    		Rect rSrc = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
	    		// The bitmap is scaled to the whole screen whatever its own aspect ratio.
	    		Rect rDst = new Rect(0, 0, ScreenWidth, ScreenHeight);
	    		  
	    		canvas.drawBitmap(mBitmap, rSrc, rDst, null); 
	    	}
	    	
	    	// Each corner gets one horizontal and one vertical bar meeting at the frame corner.
	    	// The right and bottom corners extend back toward the frame's inside.
	    	canvas.drawRect(x1,y1,x1+Line_length,y1+lineWidth,mPaintGreen);
	    	canvas.drawRect(x1,y1,x1+lineWidth,y1+Line_length,mPaintGreen);
	    	
	    	canvas.drawRect(x2,y1,x2-Line_length,y1+lineWidth,mPaintGreen);
	    	canvas.drawRect(x2,y1,x2-lineWidth,y1+Line_length,mPaintGreen);
	    	
	    	canvas.drawRect(x1,y2,x1+Line_length,y2-lineWidth,mPaintGreen);
	    	canvas.drawRect(x1,y2,x1+lineWidth,y2-Line_length,mPaintGreen);
	    	
	    	canvas.drawRect(x2,y2,x2-Line_length,y2-lineWidth,mPaintGreen);
	    	canvas.drawRect(x2,y2,x2-lineWidth,y2-Line_length,mPaintGreen);
	    	
	    	mPaintBlack.setAlpha(this.bgAlpha); 
	        // These four rectangles dim the top band, the left and right strips beside the frame,
	        // and the bottom band, leaving the frame's inside clear.
	        canvas.drawRect(0, 0, ScreenWidth, y1, mPaintBlack);
	        canvas.drawRect(0, y1, x1, y2, mPaintBlack);
	        canvas.drawRect(x2, y1, ScreenWidth, y2, mPaintBlack);
	        canvas.drawRect(0, y2, ScreenWidth, ScreenHeight, mPaintBlack);
	        
	    	 
	    	// Posting releases the lock from lockCanvas; it happens only when a canvas was
	    	// obtained.
	    	sh.unlockCanvasAndPost(canvas);
	    	
        }
        
	}
	    
	
	/**
	 * Used at the next setRatio, unless a screen narrower than 16:10 makes setRatio recompute it.
	 */
	public void setWidthSpacePara(int para){
		 WidthSpacePara = para;
	}
	
	/**
	 * setRatio always assigns HeightSpacePara itself, so a value set here is replaced by the next
	 * setRatio call.
	 */
	public void setHeightSpacePara(int para){
		HeightSpacePara = para;
	}
	
}
