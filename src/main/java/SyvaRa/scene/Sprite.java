/*
 * Draws one 2D element in an orthographic pass: bitmap-font text, a numeric label, or a textured
 * quad with optional frame animation. Init or InitFullScreen builds the quad's vertex and
 * texture-coordinate buffers and an empty frame list, so they must run before AddFrame or Render.
 * Render chooses a mode by flags in a fixed priority (font, then numeric text, then quad), sets GL
 * state, draws and restores that state. Positions, sizes and touch points given in a 480x320
 * reference space are mapped to the real window by SetResolutionX/SetResolutionY.
 */
package SyvaRa.scene;

import SyvaRa.Core.OGLUtils;
import SyvaRa.GameApp.GameApp;
import SyvaRa.GameApp.LabelMaker;
import SyvaRa.GameApp.NumericSprite;
import SyvaRa.math.vec2;
import SyvaRa.math.vec3;

import android.content.res.Resources;
import android.graphics.Paint;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Sprite extends CSceneNode 
{

private static final String TAG =   "Sprite";
vec3                                vPositionInit;
vec3                                vScaleInit;
vec3                                vPosition;
vec3                                vScale;
vec3                                vCenter;
vec2                                vTextureSize;

/**
 * Four xyz corners in the order (0,0), (w,0), (0,h), (w,h), which a triangle strip turns into two
 * triangles covering the rectangle.
 */
float                               square[];	
float                               textcoord[];	
int                                 m_blendDst;	
int                                 m_blendSrc;	
FloatBuffer                         squareBuff;
FloatBuffer                         textcoordBuff;
float                               m_fFontSizeX;
private LabelMaker                  mLabels = null;
private Paint                       mLabelPaint = null;
private NumericSprite               mNumericSprite = null;

	/**
	 * Text position in window pixels, already converted from the 480x320 reference by SetText or
	 * SetValue.
	 */
	float                           m_fTextX;
	float                           m_fTextY = 0.0f;
	String                          m_Text = new String();
	int                             m_iValue = 0;
boolean                             m_bEnableText = false;
BitmapFont                          font = null;
boolean                             m_bEnableFont = false;
float                               m_fFontSizeY = 1.0f;
int                                 m_idTexture = 0;
float                               m_fPosX = 0;
float                               m_fPosY = 0;
float                               m_fPosZ = 0;
float                               m_fScaleX = 1;
float                               m_fScaleY = 1;
float                               m_fSizeX = 1;
float                               m_fSizeY = 1;
/**
 * Index of the frame drawn next; Render reads the frame list at this index without a range check.
 */
int                                 m_iCurFrame = 0;
/**
 * Seconds accumulated since the last frame switch, compared against the current frame's time.
 */
float                               fLastTime = 0;
boolean                             m_bEnableRendering = true;
boolean                             m_bEnableUpdate = true;
boolean                             m_bEnableAnim = false;
Vector<BillboardFrame>              m_vBillboardFrames;
boolean                             m_bBlend = false;

vec2 center = new vec2();
vec2 pos = new vec2();

public Sprite()
{

}

/**
 * Font mode takes priority in Render, so once this runs the numeric and quad paths are never
 * drawn.
 */
public void InitFont(float sizeX, float sizeY)
{
                m_fFontSizeX = sizeX;
                m_fFontSizeY = sizeY;
                font = GameApp.GetApp().GetBitmapFont();
                m_bEnableFont = true;
}
public void DrawFont()
{
        GameApp.GetApp().SwitchToOrtho2D();
        // Blending is switched off first so state left by earlier draws does not carry over; it is
        // turned back on only after SetBlendFunc has been called.
        GameApp.GetApp().GetGL11().glDisable(GL10.GL_BLEND);  
        if (m_bBlend)
        {     
           GameApp.GetApp().GetGL11().glEnable(GL10.GL_BLEND);
           GameApp.GetApp().GetGL11().glBlendFunc(m_blendSrc, m_blendDst);
        }
        GameApp.GetApp().GetGL11().glDisable(GL10.GL_DEPTH_TEST);
        GameApp.GetApp().GetGL11().glDisable(GL10.GL_CULL_FACE);        
        // The translation and scale act on the current matrix after the switch to orthographic
        // projection; a z scale of 0 flattens depth.
        GameApp.GetApp().GetGL11().glTranslatef(m_fTextX, m_fTextY, 0);
        GameApp.GetApp().GetGL11().glScalef(m_fFontSizeX, m_fFontSizeY, 0);
        font.draw(GameApp.GetApp().GetGL11(), m_Text);
        // Culling, depth testing, depth writes and blending are reset before returning to
        // perspective, so later 3D draws start from known state.
        GameApp.GetApp().GetGL11().glEnable(GL10.GL_CULL_FACE);
        GameApp.GetApp().GetGL11().glEnable(GL10.GL_DEPTH_TEST);			
        GameApp.GetApp().GetGL11().glDepthMask(true);
        GameApp.GetApp().GetGL11().glDisable(GL10.GL_BLEND);
        GameApp.GetApp().SwitchBackToPerspevtive(); 
}
public void InitText(int iFontSize, int iR, int iG, int iB, int iA)
{
                 mLabelPaint = new Paint();
                 mLabelPaint.setTextSize(iFontSize);
                 mLabelPaint.setAntiAlias(true);
                 // Paint takes alpha first, so the arguments are reordered from the method's RGBA
                 // order.
                 mLabelPaint.setARGB(iA, iR, iG, iB);                 
                 // An existing NumericSprite is shut down and re-initialized with the new paint
                 // instead of being replaced.
                 if (mNumericSprite != null)
                 {
                   mNumericSprite.shutdown(GameApp.GetApp().GetGL11());
                 } else
                 {
                   mNumericSprite = new NumericSprite();
                 }
                 mNumericSprite.initialize(GameApp.GetApp().GetGL11(), mLabelPaint);
		 m_bEnableText = true;

}
/**
 * Example on an 800x480 window: (240, 160) becomes (400, 240).
 */
public void SetText(String text, float x, float y)
{
                 m_fTextX = SetResolutionX(x);
                 m_fTextY = SetResolutionY(y);
                 m_Text = text;
}
public void SetValue(int value, float x, float y)
{
                 m_fTextX = SetResolutionX(x);
                 m_fTextY = SetResolutionY(y);
                 m_iValue = value;
}
private void DrawText()
{
                if (mNumericSprite != null)
                {				
		 // The window size is passed so the numeric sprite can lay out its digits for the current
		 // screen.
		 int width = GameApp.GetApp().GetWindowWidth();
                 int height = GameApp.GetApp().GetWindowHeight(); 			
		 mNumericSprite.setValue(m_iValue);
		 mNumericSprite.draw(GameApp.GetApp().GetGL11(), m_fTextX, m_fTextY, width, height);		
                }
}
public void SetBlendFunc(int src, int dst)
{
        m_blendSrc = src;
	m_blendDst = dst;
        // m_bBlend stays true from here on; Init and InitFullScreen reset the factors to GL_ONE
        // but leave this flag set.
        m_bBlend = true;
}
/**
 * Unlike Init, sizes are used as given with no resolution scaling, and the stored scale has z 0
 * instead of 1.
 */
public void InitFullScreen(float sizeX, float sizeY)
{
    m_fSizeX = sizeX;
    m_fSizeY = sizeY;
    vScaleInit = new vec3(sizeX, sizeY, 0.0f);
    vScale = new vec3(sizeX, sizeY, 0.0f);
    vTextureSize = new vec2(sizeX, sizeY);
    m_blendSrc = GL10.GL_ONE;
    m_blendDst = GL10.GL_ONE;
    m_fPosX = 0;
    m_fPosY = 0;
    m_fPosZ = 0;
    m_fScaleX = 1;
    m_fScaleY = 1;
    m_vBillboardFrames = new Vector<BillboardFrame>();        
    square = new float[] {
                            0.0f,      0.0f,      0.0f,
                            m_fSizeX,     0.0f,      0.0f,
                            0.0f,      m_fSizeY,     0.0f,
                            m_fSizeX,     m_fSizeY,     0.0f,
                         };
    // Texture coordinates map the whole texture onto the quad, matching the corner order of
    // square.
    textcoord = new float[] {
                                    0.0f,0.0f,
                                    1.0f, 0.0f,
                                    0.0f, 1.0f,
                                    1.0f, 1.0f,
                                 };
    squareBuff = OGLUtils.makeFloatBuffer(square);	
    textcoordBuff = OGLUtils.makeFloatBuffer(textcoord);
}
public void Init(float sizeX, float sizeY)
{
    // The drawn size is scaled to the window, while vScaleInit and vTextureSize keep the reference
    // values.
    m_fSizeX = SetResolutionX(sizeX);
    m_fSizeY = SetResolutionY(sizeY);
    vScaleInit = new vec3(sizeX, sizeY, 1.0f);
    vScale = new vec3(m_fSizeX, m_fSizeY, 1.0f);
    vTextureSize = new vec2(sizeX, sizeY);
    m_blendSrc = GL10.GL_ONE;
    m_blendDst = GL10.GL_ONE;
    m_fPosX = 0;
    m_fPosY = 0;
    m_fPosZ = 0;
    m_fScaleX = 1;
    m_fScaleY = 1;
    // The frame list is replaced, so frames added before calling Init again are dropped.
    m_vBillboardFrames = new Vector<BillboardFrame>();        
    square = new float[] {
                            0.0f,      0.0f,      0.0f,
                            m_fSizeX,     0.0f,      0.0f,
                            0.0f,      m_fSizeY,     0.0f,
                            m_fSizeX,     m_fSizeY,     0.0f,
                         };
    textcoord = new float[] {
                                    0.0f,0.0f,
                                    1.0f, 0.0f,
                                    0.0f, 1.0f,
                                    1.0f, 1.0f,
                                 };
    squareBuff = OGLUtils.makeFloatBuffer(square);	
    textcoordBuff = OGLUtils.makeFloatBuffer(textcoord);
}
public void AddFrame(String name, float time)
{
   BillboardFrame frame = new BillboardFrame();
   frame.texName = name;
   frame.time     = time;
   Resources resources = GameApp.GetContext().getResources();
   // getIdentifier returns 0 when no drawable has this name; the frame is still added with id 0
   // after the error is logged.
   frame.iResourceTexId = resources.getIdentifier(name, "drawable", GameApp.GetContext().getPackageName());
   if (frame.iResourceTexId > 0)
   {
      // Only the resource is registered here; the GL texture id is looked up lazily in Render.
      GameApp.GetTexturesMgr().add(name, frame.iResourceTexId);      
   } else
   {
      Log.v("!!!!! ERROR load texture error: ", "" + name);   
   }
   m_vBillboardFrames.add(frame);	
}
public void SetPosition(float x, float y)
{
  // vPosition treats x and y as fractions of the window, whereas m_fPosX/m_fPosY, used for drawing
  // and touch tests, go through reference-space scaling.
  float lx = GameApp.GetApp().GetWindowWidth() * x;
  float ly = GameApp.GetApp().GetWindowHeight() * y;
  vPositionInit = new vec3(x, y, 0.0f);
  vPosition = new vec3(lx, ly, 0.0f);
  vCenter = new vec3(0.0f, 0.0f, 0.0f);
  m_fPosX = SetResolutionX(x);
  m_fPosY = SetResolutionY(y);
  m_fPosZ = 0;
}
public void SetScale(float x, float y)
{
  // These factors affect only the drawn quad; isTouched tests the unscaled m_fSizeX by m_fSizeY
  // box.
  m_fScaleX = x;
  m_fScaleY = y;
}
@Override
public void EnableRendering(boolean bSet)
{
  m_bEnableRendering = bSet;
}
public void EnableUpdate(boolean bSet)
{
  m_bEnableUpdate = bSet;
}
@Override
public void OnRender(float deltaTime)
{	
	
}
@Override
public void Render()
{
  if (m_bEnableRendering)
  {
    if (m_bEnableFont)
    {
            DrawFont();
    } else
    {
      if (m_bEnableText)
      {
            DrawText();
      } else
      {      
          GameApp.GetApp().SwitchToOrtho2D();
          GameApp.GetApp().GetGL11().glDisable(GL10.GL_BLEND);
          if (m_bBlend)
          {      
            GameApp.GetApp().GetGL11().glEnable(GL10.GL_BLEND);
            GameApp.GetApp().GetGL11().glBlendFunc(m_blendSrc, m_blendDst);
          }  
          GameApp.GetApp().GetGL11().glDisable(GL10.GL_DEPTH_TEST);
          GameApp.GetApp().GetGL11().glEnable(GL10.GL_TEXTURE_2D);
          GameApp.GetApp().GetGL11().glDisable(GL10.GL_CULL_FACE);
          GameApp.GetApp().GetGL11().glTranslatef(m_fPosX, m_fPosY, 0);
          GameApp.GetApp().GetGL11().glScalef(m_fScaleX, m_fScaleY, 0);
          // The frame is fetched before the animation step, so an advance shows up on the next
          // call.
          BillboardFrame currentFrame = m_vBillboardFrames.get(m_iCurFrame);
          if (m_bEnableAnim)
          {
            // Example: with a frame time of 0.1 and 0.04 per tick, the total reaches 0.12 on the
            // third tick, which moves on one frame and restarts the count at 0.
            fLastTime =  fLastTime + GameApp.GetApp().GetFrameTime();
            if (fLastTime > currentFrame.time)
            {
                fLastTime = 0;
                m_iCurFrame++;
            }
            // Wraps past the last frame to 0, so the animation loops.
            if (m_iCurFrame >= m_vBillboardFrames.size())
            {
                m_iCurFrame = 0;
            }
          }
    	  // An idTex of 0 means not yet resolved; the id fetched from the texture manager is
    	  // cached in the frame for later calls.
    	  if (currentFrame.idTex ==0) 
    	  {
    		currentFrame.idTex = GameApp.GetTexturesMgr().getTexture(currentFrame.iResourceTexId);
    	  }
          GameApp.GetApp().GetGL11().glBindTexture(GL10.GL_TEXTURE_2D, currentFrame.idTex);
          GameApp.GetApp().GetGL11().glVertexPointer(3, GL10.GL_FLOAT, 0, squareBuff);
          GameApp.GetApp().GetGL11().glEnableClientState(GL10.GL_VERTEX_ARRAY);
          GameApp.GetApp().GetGL11().glTexCoordPointer(2, GL10.GL_FLOAT, 0, textcoordBuff);
          GameApp.GetApp().GetGL11().glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
          GameApp.GetApp().GetGL11().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
          // Four vertices drawn as a triangle strip give the two triangles of the quad.
          GameApp.GetApp().GetGL11().glDrawArrays (GL10.GL_TRIANGLE_STRIP, 0, 4);
          GameApp.GetApp().GetGL11().glEnable(GL10.GL_CULL_FACE);
          GameApp.GetApp().GetGL11().glEnable(GL10.GL_DEPTH_TEST);			
          GameApp.GetApp().GetGL11().glDepthMask(true);
          GameApp.GetApp().GetGL11().glDisable(GL10.GL_BLEND);
          GameApp.GetApp().SwitchBackToPerspevtive();   
      }
    }
  }
}
public boolean isTouched(float x, float y)
{
   // Disabling updates also turns off touch detection.
   if (!m_bEnableUpdate)
   {
     return false;
   } else
   {
    // The touch point goes into the same window space as m_fPosX/m_fPosY. Bounds are inclusive, so
    // a point exactly on an edge counts as a hit.
    float tx = SetResolutionX(x);
    float ty = SetResolutionY(y);
    float xMin = m_fPosX;
    float xMax = m_fPosX + m_fSizeX;
    float yMin = m_fPosY;
    float yMax = m_fPosY + m_fSizeY;
    if (tx >= xMin && tx <= xMax && ty >= yMin && ty <= yMax)
    {
      return true;
    }
    return false;
  }
}
public void PlayAnim(boolean bSet)
{
     m_bEnableAnim = bSet;
}
public void SetFrame(int frame)
{
  m_iCurFrame = frame;
}
/**
 * Both branches give x * windowWidth / 480, and an equal width returns x unchanged. Example: at
 * width 800, koef = 0.6 and 240 becomes 400; at width 320, koef = 0.667 and 240 becomes 160.
 */
public float SetResolutionX(float x)
{
  float resX = 480.0f;
  float different_X = resX - GameApp.GetApp().GetWindowWidth();
        if (different_X > 0)
        {
            float koef = GameApp.GetApp().GetWindowWidth() / resX;
            x = x * koef;
        } else
        if (different_X < 0)
        {
            float koef = resX / GameApp.GetApp().GetWindowWidth();
            x = x / koef;
        }
        return x;
}
/**
 * Same mapping against a 320-pixel reference height: at height 480, koef = 0.667 and 160 becomes
 * 240.
 */
public float SetResolutionY(float y)
{
  float resY = 320.0f;
  float different_Y = resY - GameApp.GetApp().GetWindowHeight();				
  if (different_Y > 0)
  {
          float koef = GameApp.GetApp().GetWindowHeight() / resY;
          y = y * koef;
  } else
  if (different_Y < 0)
  {
          float koef = resY / GameApp.GetApp().GetWindowHeight();
          y = y / koef;
  }
  return y;
}
}
