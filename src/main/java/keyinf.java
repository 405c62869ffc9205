/*
 * Implements a keyboard entry box for formulas with letters, digits, operators, subscripts and
 * superscripts. Typed characters found in kchar become tokens in strMsg, and the arrow keys insert
 * the "^" and "_" markers. A repaint thread redraws about every 100 ms. paint maps each token
 * through kchar and xchar, switches between full and half font size at the markers, and draws a
 * blinking caret. setCaiPermission(0) resets the box and enables typing, sndMsg lets other code
 * append tokens, and getCaiAnswer returns the raw tokens.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

public class keyinf extends Applet implements Runnable{

	//パラメーター
	boolean isStandalone = false;
	int nCount;
	int mode;
	/**
	 * Holds up to 32 one-character tokens; only the first nCount are live.
	 */
	String[] strMsg = new String[32];
	String	ANS;
	int FontSize;									//Local Font Size
	boolean ansflag = false;			// answer permission
	boolean active = false;
	int blinkCount = 0;

	Dimension d;
	Thread kicker = null;
	Image offs;
	Graphics grf;
	/**
	 * kchar and xchar run in parallel: a character at some index in kchar is drawn as the
	 * character at that index in xchar. So '/' is shown as '÷' and '*' as '×', and all others are
	 * unchanged.
	 */
	String kchar = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz=/*-+";
	String xchar = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz=÷×-+";

	//アプレットの初期化
	public void init() {
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	//コンポーネントの初期化
	private void jbInit() throws Exception	{
		d = getSize();
		offs = createImage(d.width,d.height);
		grf = offs.getGraphics();

		for(int i = 0; i < 16; i++)strMsg[i] = "";
		enableEvents(AWTEvent.KEY_EVENT_MASK);		//キーイベントを有効にする
		enableEvents(AWTEvent.FOCUS_EVENT_MASK);
		this.requestFocus();		//フォーカスリクエスト

		nCount = 0;
		mode = 0;
	}
	public void run()	{
		Thread.currentThread().setPriority(2);
		//スレッドが有効な間繰り返す
		while(kicker !=null)	{
			repaint();
			try	{
				Thread.sleep(100);
			}	catch(InterruptedException ex)	{
			}
		}
		kicker = null;
	}
	//アプレットが開始されたり新たに表示された時に呼ばれる
	public void start()	{
		if(kicker == null)	{
			kicker = new Thread(this);
			kicker.start();
		}
	}
	//アプレットが停止あるいは隠された時に呼ばれる
	public void stop()	{
		if( kicker != null )	{
			kicker.interrupt();
			kicker = null;
		}
	}
	//アプレットが終了する時に呼ばれる
	public void destroy()	{
	}
	//アプレットの情報を返す
	public String getAppletInfo()	{
		return "Applet Information";
	}	//パラメーター情報を返す
	public String[][] getParameterInfo()	{
		return null;
	}

	/**
	 * Skips the default clear; paint redraws the whole buffer.
	 */
	public void update(Graphics g)	{
		paint(g);
	}
	//ペイント
	public void paint(Graphics g)	{

		int  x, y;
		boolean sbs, spr;

		sbs=false;
		spr=false;

		x=4;

		grf.setColor(Color.white);
		grf.fillRect(0, 0, d.width, d.height);
		grf.setColor(Color.black);
		grf.drawRect(0,0,d.width-1, d.height-1);
		Font f = new Font("Dialog", Font.PLAIN, FontSize);
		FontMetrics fm = getFontMetrics(f);
		int lh = fm.getHeight();
		Font f2 = new Font("Dialog", Font.PLAIN, FontSize/2);
		FontMetrics fm2 = getFontMetrics(f2);
		int lh2 = fm2.getHeight();

		grf.setColor(Color.black);
		grf.setFont(f);
		y =  d.height/2 + (lh/2 - 2);
		for(int k = 0;k < nCount; k++){
			// A "_" switches to subscript at half size on the normal baseline. If superscript was
			// active, it returns to normal size instead. Either way superscript ends.
			if (strMsg[k].charAt(0) == '_'){		// subscript
				if (spr == false){
					sbs = true;
					grf.setFont(f2);
					y =  d.height/2 + (lh/2 - 2);
				}else{
					grf.setFont(f);
					y =  d.height/2 + (lh/2 - 2);
				}
				spr = false;
			}else if (strMsg[k].charAt(0) == '^'){		// superscript
				if (sbs == false){
					spr = true;
					grf.setFont(f2);
				    y = d.height/2 - 2;
				}else{
					grf.setFont(f);
					y =  d.height/2 + (lh/2 - 2);
				}
				sbs = false;
			}else{
				String Result = "";
				if(strMsg[k].charAt(0) == '+'){
					// A "+" followed by "-" is drawn as a single "±". k is advanced so the "-" is
					// not drawn again; the stored tokens stay separate.
					if (k+1 < nCount && strMsg[k+1].charAt(0) == '-'){
						Result = "±";
						k++;
					}else{
						Result = "+";
					}
				}else{
    				int indx = 0;
					if( (indx=kchar.indexOf(strMsg[k].substring(0,1),0)) != -1)
						Result+=xchar.charAt(indx);
				}
				if(Result != ""){
					grf.drawString(Result, x, y);
					// The advance uses the metrics of the font just drawn, so half-size characters
					// take half-size spacing.
					if (sbs == true || spr == true){
					x += fm2.stringWidth(Result);
					}else{
					x += fm.stringWidth(Result);
					}
				}
			}
    }
	if( active == true && ansflag == true){
	    blinkCount++;
		if(blinkCount<7){
		    // In subscript and superscript the caret is only as tall as the half-size line.
		    if (spr == true){
		    	grf.drawLine(x-1, y-1,x-1,y-lh2);
		    }else if (sbs == true){
		    	grf.drawLine(x-1, y-1,x-1,y-lh2);
		    }else{
		    	grf.drawLine(x-1, y-1,x-1,y-lh);
		    }
		}
		if(blinkCount>14) blinkCount = 0;
	}
		g.drawImage(offs, 0, 0,this);
	}
	//フォーカスハンドラ
	public void processFocusEvent(FocusEvent fe)	{
		switch(fe.getID())	{
		case FocusEvent.FOCUS_LOST:
    		active = false;
			  repaint();
    		break;
		case FocusEvent.FOCUS_GAINED:
    		active = true;
			  repaint();
    		break;
		}
		super.processFocusEvent(fe);
	}
	//キーイベントの処理
	public void processKeyEvent(KeyEvent e)	{
    	// While input is disabled, every key event goes to the default handling.
    	if (ansflag==false){
      //キーイベント処理（親クラスに渡す）
			super.processKeyEvent(e);
			return;
    	}

		int code = e.getKeyCode();
		char Ch = e.getKeyChar();
		if(e.getID() == KeyEvent.KEY_PRESSED)	{
			if (code == KeyEvent.VK_BACK_SPACE){
				delMsg("");
		  	}else if (code == KeyEvent.VK_ENTER){
      		nextFocus();
			  super.processKeyEvent(e);
			}else if (code == KeyEvent.VK_TAB){
      		nextFocus();
			  super.processKeyEvent(e);
			}else if (code == KeyEvent.VK_LEFT){        //←
			  delMsg("");
		  	}else if (code == KeyEvent.VK_UP){        //↑
				addMsg("^");
			}else if (code == KeyEvent.VK_DOWN){        //↓
				addMsg("_");
			}else{
				// Only characters listed in kchar are accepted, so '^' and '_' typed directly are
				// ignored; the markers come only from the arrow keys or sndMsg.
				String str = "" + Ch;
		    	if (kchar.indexOf(str,0) != -1){
		      		addMsg(str);
		    	}
      		}
		}
	}
	/**
	 * Appends a token from outside the key handler, but only while input is enabled. It accepts
	 * any string, and paint reads only its first character.
	 */
	public void sndMsg(String str){
       	if (ansflag==true){
			if (nCount < strMsg.length){
	    		strMsg[nCount++] = str;
			}
			requestFocus();        //フォーカスリクエスト
			repaint();
   	 	}
	}
	public void addMsg(String str)	{	//inner use
		if (nCount < strMsg.length){
			strMsg[nCount++] = str;
		}
	}

	/**
	 * Removes the last token only and ignores its argument. It does nothing when the box is empty.
	 */
	public void delMsg(String str)	{	//inner use
		if (nCount > 0){
	    	nCount--;
	    }
	}

  	public void setCaiPermission(int keyperm)	{
	  	if (keyperm == 0){
	    	String FontSizeStr = getParameter("FontSize");
		  	if (FontSizeStr != null){
	    	 	// Converts points to pixels at 96 dpi, so "12" becomes 16; without the parameter
	    	 	// the size is 21.
	    	 	FontSize = Integer.parseInt(FontSizeStr)*96/72;
      		}else{
        	FontSize = 21;
      	}
		    nCount=0;
			for(int i = 0; i < 16; i++)strMsg[i] = "";
			ansflag = true;
    	  	this.requestFocus();        //フォーカスリクエスト
      	  	repaint();
    	}else{
    		ansflag = false;
      		nextFocus();        //フォーカスを次へ
      		repaint();
    	}
  	}

  	/**
  	 * Returns the typed characters, not the drawn ones. For example, "+", "-", "^", "2" gives
  	 * "+-^2", not "±".
  	 */
  	public String getCaiAnswer()
	{
  		ansflag = false;
    	nextFocus();        //フォーカスを次へ
		ANS = "";
		for(int i = 0; i<nCount; i++)
		  ANS += strMsg[i].substring(0,1);
		return ANS;
  	}

  	public void setCaiValue(int index,String vString)
	{

  	}
}
