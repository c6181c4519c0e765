/*
 * Holds a GUI element's rectangle, visibility and enable flags, and draws it as a textured quad
 * with fixed-function OpenGL ES through GameApp's GL11 handle. Texture frames are added with
 * AddFrame, which looks up a drawable resource by name and registers it with the texture manager.
 * drawQuad then binds either the animated current frame or a chosen one, fetching each frame's
 * texture id on first use. Both drawQuad overloads write into the same square array and buffer,
 * and both leave depth test and culling enabled and blending disabled. SetResolutionX/Y map
 * coordinates from a 480x320 layout to the window size.
 */
package SyvaRa.GUI;

import SyvaRa.Core.OGLUtils;
import SyvaRa.GameApp.GameApp;
import SyvaRa.math.vec2;
import SyvaRa.math.vec4;
import SyvaRa.scene.BillboardFrame;

import android.util.Log;

import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Widget
{

	 /**
	  * Reference layout size that SetResolutionX and SetResolutionY scale from.
	  */
	 float m_fBaseWidth = 480.0f;
	 float m_fBaseHeight = 320.0f;
	 float m_fWinWidth;
	 float m_fWinHeight;
	    
	 float xInitPos;                           ////< Position given to setPosition
	 float yInitPos;                           ////< Position given to setPosition
	 float xPos;                           ////< Draw position
	 float yPos;                           ////< Draw position
	 float width;   ////< Size of widget
	 float height;   ////< Size of widget
	 float Initwidth;   ////< Size given to setSize
	 float Initheight;   ////< Size given to setSize
	 /**
	  * These factors are applied in the first drawQuad only while m_bBlend is true, and only
	  * SetBlendFunc sets it.
	  */
	 int m_blendSrc;  ////< Blend source factor
	 int m_blendDst;    ////< Blend destination factor
	 boolean m_bBlend = false;
	 boolean m_bEnableAnim = false;
	 
	 /**
	  * Index into m_vBillboardFrames and the time accumulated since the last frame change, in the
	  * units of GetFrameTime.
	  */
	 int m_iCurFrame=0;
	 float fLastTime=0;
	 boolean m_bSetLoop = true;
	 
	 /**
	  * Four vertices of x,y,z (12 floats), rewritten on every drawQuad call.
	  */
	 float[] square = null;
	 FloatBuffer squareBuff;
	 float[] textcoord = null;
	 FloatBuffer textcoordBuff;
	 float[] fcolor = null; 
	 FloatBuffer colorBuff;
	 
	 int corner;
	 int check;
	    
	boolean visible;      ////< Flag indicating visibility
 	boolean capture;
 	boolean dead;
 	boolean enabled;	

 	vec4 color;
	
 	public Widget()
	{
 		visible =  true;      ////< Flag indicating visibility 
 		enabled = true;
 		color= new vec4(1,1,1,1);
 		
 		square = new float[ 4 * 3];
 	    squareBuff = OGLUtils.makeFloatBuffer(square);
 	    
 	    // Texture coordinates pair with the vertex order in drawQuad: (0,0) at (x0,y0), (1,0) at
 	    // (x1,y0), (0,1) at (x0,y1) and (1,1) at (x1,y1).
 	    textcoord = new float[] { 0,0, 1,0, 0,1, 1,1 };
 	    textcoordBuff = OGLUtils.makeFloatBuffer(textcoord);
 	    
 	    fcolor = new float[] { 1,1,1,1, 1,1,1,1, 1,1,1,1, 1,1,1,1 };
 	    colorBuff = OGLUtils.makeFloatBuffer(fcolor);
 	    
	}
	    
	/**
	 * The input handlers report false and do nothing here, and subclasses override them.
	 */
	public boolean onMouseMove(int x, int y)
	{
		 return false; 
	}
	public enum MouseButton
	{
	    MOUSE_LEFT, 
	    MOUSE_MIDDLE, 
	    MOUSE_RIGHT, 
	    MOUSE_DOWN, 
	    MOUSE_UP
	}
	public boolean onMouseButton(int x, int y, MouseButton button, boolean pressed)
	{
		return false; 
	}
	public boolean onKey(int key, boolean pressed)
	{
		return false; 
	}
	public void onFocus(boolean focus)
	{
		
	}
	public void onSize(int w, int h)
	{
		
	}

	public float getX()
	{
	    return xPos;
	}
	public float getY()
	{
	    return yPos;
	}
	public float getWidth()
	{
	    return width;
	}
	public float getHeight()
	{ 
		return height;
	}
	
	public void setColor(vec4 col)
	{ 
	    color = col;
	}
	public void setVisible( boolean isVisible)
	{
		visible = isVisible;
	}
	public void setEnabled( boolean isEnabled)
	{
		enabled = isEnabled;
	}

	public boolean isVisible()
	{
	    return visible;
	}
	public boolean isCapturing()
	{
	    return capture;
	}
	public boolean isDead()
	{
	    return dead;
	}
	public boolean isEnabled()
	{
	    return enabled;
	}
	public void setPosition(float x, float y)
	{
	    xPos = x;
	    yPos = y;
	    xInitPos=x;
	    yInitPos=y;
	}
	public void getPosition(vec2 pos)
	{
	    pos.x = xPos;
	    pos.y = yPos;
	}
	public void setSize(float w, float h)
	{
		 width = w;
		 height = h;
		 Initwidth = w;
		 Initheight = h;
	}
	public void getSize(vec2 size)
	{
	    size.x = width;
	    size.y = height;
	}

	/**
	 * Edges count as inside: with xPos=10 and width=20, x from 10 to 30 passes.
	 */
	public boolean isInWidget(int x, int y)
	{
	    return (x >= xPos && x <= xPos + width && y >= yPos && y <= yPos + height);
	}	
	public void draw()
	{
		
	}
	public void drawQuad(float x0,float y0,float x1,float y1)
	{
		// The corner order (x0,y0),(x1,y0),(x0,y1),(x1,y1) lets a four-vertex triangle strip cover
		// the rectangle with z=0.
		square[0]=x0;square[1]=y0;square[2]=0;
		square[3]=x1;square[4]=y0;square[5]=0;
		square[6]=x0;square[7]=y1;square[8]=0;
		square[9]=x1;square[10]=y1;square[11]=0;
		// Position is reset before put so the write starts at index 0. It is reset again after
		// put, which leaves it at 12, so that glVertexPointer reads from the first vertex.
		squareBuff.position(0);
		squareBuff.put(square);
		squareBuff.position(0);
		
		// Blending is switched off first so a previous draw's state does not carry over, and is
		// turned on only when SetBlendFunc has been called.
		GameApp.GetApp().GetGL11().glDisable( GL10.GL_BLEND );
		if(m_bBlend==true)
		{
			GameApp.GetApp().GetGL11().glEnable(GL10.GL_BLEND);   
			GameApp.GetApp().GetGL11().glBlendFunc(m_blendSrc,m_blendDst);  
		}
		GameApp.GetApp().GetGL11().glDisable(GL10.GL_DEPTH_TEST);
		GameApp.GetApp().GetGL11().glEnable(GL10.GL_TEXTURE_2D);
		GameApp.GetApp().GetGL11().glDisable( GL10.GL_CULL_FACE);
		
		if(m_vBillboardFrames.size()>0)
		{
			// The frame is fetched before the index advances, so this call binds the frame that
			// was current on entry.
			BillboardFrame pB = m_vBillboardFrames.get(m_iCurFrame);
			
			if(m_bEnableAnim==true)
			{
				fLastTime += GameApp.GetApp().GetFrameTime();
				
				// Only one frame advances per call, and the overshoot is dropped. With a frame
				// time of 0.04 and pB.time 0.1, the third call reaches 0.12 and moves to the next
				// frame.
				if( fLastTime >  pB.time )
				{
					fLastTime = 0;
					m_iCurFrame++;
				}
				// The index wraps to 0 before hiding, so a non-looping animation that is started
				// again begins at the first frame.
				if(m_iCurFrame >= m_vBillboardFrames.size() )
				{
					m_iCurFrame = 0;
					if(m_bSetLoop==false)
						this.setVisible(false);
				}
			}
			
			// An idTex of 0 means the texture id has not been fetched yet, and the result is
			// cached in the frame for later draws.
			if(pB.idTex==0)
			{
				pB.idTex = GameApp.GetApp().GetTexturesMgr().getTexture(pB.iResourceTexId);
			}	
						
			GameApp.GetApp().GetGL11().glBindTexture(GL10.GL_TEXTURE_2D, pB.idTex);
			
		}
		else
			GameApp.GetApp().GetGL11().glBindTexture(GL10.GL_TEXTURE_2D, 0);

		GameApp.GetApp().GetGL11().glVertexPointer(3, GL10.GL_FLOAT, 0,  squareBuff);
		GameApp.GetApp().GetGL11().glEnableClientState(GL10.GL_VERTEX_ARRAY);
		
	    GameApp.GetApp().GetGL11().glTexCoordPointer(2, GL10.GL_FLOAT, 0, textcoordBuff);     
		GameApp.GetApp().GetGL11().glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);        
	   
		GameApp.GetApp().GetGL11().glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4); 
		
        // Culling, depth test and depth writes are enabled here whatever their state was before
        // the call, so callers needing other state must set it again.
        GameApp.GetApp().GetGL11().glEnable(GL10.GL_CULL_FACE);
        GameApp.GetApp().GetGL11().glEnable(GL10.GL_DEPTH_TEST);
        
        GameApp.GetApp().GetGL11().glDepthMask(true);
        GameApp.GetApp().GetGL11().glDisable(GL10.GL_BLEND);
	}
	/**
	 * Draws the given frame without touching m_iCurFrame or fLastTime, forces white vertex colour
	 * and applies the frame's own blend settings.
	 */
	public void drawQuad(float x0,float y0,float x1,float y1,int iFrame)
	{
		square[0]=x0;square[1]=y0;square[2]=0;
		square[3]=x1;square[4]=y0;square[5]=0;
		square[6]=x0;square[7]=y1;square[8]=0;
		square[9]=x1;square[10]=y1;square[11]=0;
		squareBuff.position(0);
		squareBuff.put(square);
		squareBuff.position(0);
		
		GameApp.GetApp().GetGL11().glDisable( GL10.GL_BLEND );
		if(m_bBlend==true)
		{
			GameApp.GetApp().GetGL11().glEnable(GL10.GL_BLEND);   
			GameApp.GetApp().GetGL11().glBlendFunc(m_blendSrc,m_blendDst);  
		}
		GameApp.GetApp().GetGL11().glDisable(GL10.GL_DEPTH_TEST);
		GameApp.GetApp().GetGL11().glEnable(GL10.GL_TEXTURE_2D);
		GameApp.GetApp().GetGL11().glDisable( GL10.GL_CULL_FACE);
		
		if(m_vBillboardFrames.size()>0)
		{
			int i=0;
			
			// frames past the end fall back to the first one
			if(iFrame > m_vBillboardFrames.size()-1)
				i = 0;
			else
				i=iFrame;
			
			BillboardFrame pB = m_vBillboardFrames.get(i);
			
			if(pB.idTex==0)
			{
				pB.idTex = GameApp.GetApp().GetTexturesMgr().getTexture(pB.iResourceTexId);
			}	
			// When the widget blend and the frame blend are both set, this glBlendFunc replaces
			// the widget's factors.
			if(pB.m_bBlend==true)
			{
				GameApp.GetApp().GetGL11().glEnable(GL10.GL_BLEND);   
				GameApp.GetApp().GetGL11().glBlendFunc(pB.m_blendSrc, pB.m_blendDst);  
			}	
			GameApp.GetApp().GetGL11().glBindTexture(GL10.GL_TEXTURE_2D, pB.idTex);
			
		}
		else
			GameApp.GetApp().GetGL11().glBindTexture(GL10.GL_TEXTURE_2D, 0);

		GameApp.GetApp().GetGL11().glVertexPointer(3, GL10.GL_FLOAT, 0,  squareBuff);
		GameApp.GetApp().GetGL11().glEnableClientState(GL10.GL_VERTEX_ARRAY);
		
	    GameApp.GetApp().GetGL11().glTexCoordPointer(2, GL10.GL_FLOAT, 0, textcoordBuff);     
		GameApp.GetApp().GetGL11().glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);        
		// Forces white so the texture colours are not tinted, unlike the other overload, which
		// keeps whatever colour is current.
		GameApp.GetApp().GetGL11().glColor4f(1, 1, 1, 1);
		GameApp.GetApp().GetGL11().glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4); 
		
        GameApp.GetApp().GetGL11().glEnable(GL10.GL_CULL_FACE);
        GameApp.GetApp().GetGL11().glEnable(GL10.GL_DEPTH_TEST);
        
        GameApp.GetApp().GetGL11().glDepthMask(true);
        GameApp.GetApp().GetGL11().glDisable(GL10.GL_BLEND);
	}

	
	
	/**
	 * Nothing shown here clears m_bBlend, so blending stays on for this widget after the first
	 * call.
	 */
	public void SetBlendFunc(int s,int d)
	{
		m_blendSrc = s;
		m_blendDst = d;
		m_bBlend = true;
	}
	
	 /**
	  * Frames in insertion order, where the list index is the frame number used by both drawQuad
	  * overloads.
	  */
	 Vector< BillboardFrame > m_vBillboardFrames=new Vector< BillboardFrame >(); 
	 
	 private static final String TAG = "Widget";
	 public void AddFrame(String name, float time)
	 {
			BillboardFrame f = new BillboardFrame();
			
			f.texName=name;
			f.time=time;
			
			// getIdentifier returns 0 when no drawable has that name. The frame is then only
			// logged, but it is still appended with id 0.
			f.iResourceTexId = GameApp.GetApp().GetContext().getResources().getIdentifier(name, "drawable", GameApp.GetApp().GetContext().getPackageName());
			
			if(f.iResourceTexId > 0)
			{
				GameApp.GetApp().GetTexturesMgr().add(name, f.iResourceTexId);
			}
			else
			{
				Log.v("!!!!! ERROR load texture error: ", ""+name);
			}
			
			m_vBillboardFrames.add(f);
	 }
	 public void AddFrame(String name, int blendSrc, int blendDst)
	 {
			BillboardFrame f = new BillboardFrame();
			
			f.texName=name;
			// A time of 0 means that in animated drawing this frame advances on any call that adds
			// positive frame time.
			f.time=0;
			f.m_blendSrc=blendSrc;
			f.m_blendDst=blendDst;
			f.m_bBlend=true;
			
			f.iResourceTexId = GameApp.GetApp().GetContext().getResources().getIdentifier(name, "drawable", GameApp.GetApp().GetContext().getPackageName());
			
			if(f.iResourceTexId > 0)
			{
				GameApp.GetApp().GetTexturesMgr().add(name, f.iResourceTexId);
			}
			else
			{
				Log.v("!!!!! ERROR load texture error: ", ""+name);
			}
			
			m_vBillboardFrames.add(f);
	 }
	 /**
	  * Both branches scale by window/480. With a window width of 800, wsp=0.6 and 240/0.6 gives
	  * 400. With 320, 240*(320/480) gives 160. When the width equals the base, x is returned
	  * unchanged.
	  */
	 public float SetResolutionX(float x)
	 {
			float fDiffX = m_fBaseWidth - GameApp.GetApp().GetWindowWidth();
			float wsp;
			
		// scale from the base width to the window width
		float f=x;
		if( fDiffX > 0 )
		{
			wsp = GameApp.GetApp().GetWindowWidth()/ m_fBaseWidth;
			f = x * wsp;
		}
		else
		{
			if( fDiffX < 0 )
			{
				wsp = m_fBaseWidth / GameApp.GetApp().GetWindowWidth();
				f = x / wsp;
			}			
		}

			return f;
		}
	 /**
	  * Clears the time accumulator but not m_iCurFrame, so playback resumes from the current
	  * frame.
	  */
	 public void PlayAnim(boolean bSet)
	 {
		 m_bEnableAnim = bSet;
		 fLastTime=0;
	 }
	 public void SetLoop(boolean bSet)
	 {
		 m_bSetLoop=bSet;
	 }
	 /**
	  * Same mapping against 320: with a window height of 480, 160 becomes 240.
	  */
	 public float SetResolutionY(float y)
	 {
		float fDiffY = m_fBaseHeight - GameApp.GetApp().GetWindowHeight();
		float wspy; 
		
		// scale from the base height to the window height
		float f=y;
		if( fDiffY > 0 )
		{
				wspy = GameApp.GetApp().GetWindowHeight()/ m_fBaseHeight;
				f = y * wspy;
		}
		else
		{
			if( fDiffY < 0 )
			{
				wspy = m_fBaseHeight / GameApp.GetApp().GetWindowHeight();
				f = y / wspy;
			}			
		}
		return f;
	 }
	/**
	 * Notification hooks left empty for subclasses to override.
	 */
	public void onButtonClicked(Widget button)
	{
	    // application specific code
	}
	public void onCheckBoxClicked(CheckBox checkBox)
	{
	    // application specific code 
	}
	public void onRadioButtonClicked(RadioButton radioButton)
	{
	    // application specific code  
	}
	public void onSliderChanged(Slider slider)
	{
	    // application specific code  
	}	

}
