/*
 * Implements a keyboard entry box for whole numbers, fractions and mixed numbers, drawn in stacked
 * form. Key presses append one-character tokens to strMsg: digits, "_" for the fraction bar and
 * "|" to end a whole-number part. A background thread calls repaint about every 100 ms. paint lays
 * the tokens out in an off-screen image and draws a blinking caret. setCaiPermission(0) clears the
 * box and enables typing. getCaiAnswer disables typing and returns the tokens joined into one
 * string.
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

public class keyinb extends Applet implements Runnable{
	//パラメーター
	boolean isStandalone = false;
	int nCount;
	int mode;
	/**
	 * One token per entry, in typing order, and only the first nCount entries are live; at most 16
	 * tokens fit.
	 */
	String[] strMsg = new String[16];
	String ANS;
	int FontSize;
	/**
	 * Key handling only edits tokens while this is true; setCaiPermission sets it and getCaiAnswer
	 * clears it.
	 */
	boolean ansflag = false;		// answer permission
	boolean active = false;
	/**
	 * Counts paint calls for the caret blink: visible on counts 1–6, hidden on 7–15, then back to
	 * 0.
	 */
	int blinkCount = 0;

	Dimension d;
	Thread kicker = null;
	Image offs;
	Graphics grf;

	//アプレットの初期化
	public void init() {
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	//コンポーネントの初期化
	private void jbInit() throws Exception{
		d = getSize();
		// The off-screen buffer keeps the size the applet had at init.
		offs = createImage(d.width,d.height);
		grf = offs.getGraphics();

		for(int i = 0; i < 16; i++)strMsg[i] = "";
		enableEvents(AWTEvent.KEY_EVENT_MASK);		//キーイベントを有効にする
		enableEvents(AWTEvent.FOCUS_EVENT_MASK);
		this.requestFocus();		//フォーカスリクエスト

		nCount = 0;
		mode = 0;
	}
	public void run(){
		// Priority 2 is below the normal thread priority of 5, so the repaint loop yields to other
		// threads.
		Thread.currentThread().setPriority(2);
		//スレッドが有効な間繰り返す
		while(kicker !=null){
			repaint();
			try{
				Thread.sleep(100);
			}catch(InterruptedException ex){
			}
		}
		// stop() sets kicker to null and interrupts the sleep, so the loop ends on its next check.
		kicker = null;
	}
	//アプレットが開始されたり新たに表示された時に呼ばれる
	public void start(){
		if(kicker == null){
			kicker = new Thread(this);
			kicker.start();
		}
	}
	//アプレットが停止あるいは隠された時に呼ばれる
	public void stop(){
		if( kicker != null ){
			kicker.interrupt();
			kicker = null;
		}
	}
	//アプレットが終了する時に呼ばれる
	public void destroy(){
	}
	//アプレットの情報を返す
	public String getAppletInfo(){
		return "Applet Information";
	}	//パラメーター情報を返す
	public String[][] getParameterInfo(){
		return null;
	}

	/**
	 * Skips the default clear before paint; paint fills its own buffer and copies it over whole,
	 * which avoids flicker.
	 */
	public void update(Graphics g){
		paint(g);
	}
	//ペイント
	public void paint(Graphics g){
		int x, by, endx;
		int cnt = 0;
		int rep = 0;
		int rNum = 0;
		int lNum;
		boolean fBar = false;
		boolean fClimb = false;
		boolean upon = false;

		grf.setColor(Color.white);
		grf.fillRect(0, 0, d.width, d.height);
		grf.setColor(Color.black);
		grf.drawRect(0,0,d.width-1, d.height-1);
		Font f = new Font("TimesRoman", Font.PLAIN, FontSize);
		grf.setFont(f);
		grf.setColor(Color.black);
		FontMetrics fm = getFontMetrics(f);

    int lh = fm.getHeight();
//Bar
		for(int i = 0;i < nCount; i++){
			if(strMsg[i].substring(0,1) == "_"){
				fBar = true;
				break;
			}else if(strMsg[i].substring(0,1) == "|" && !fBar){
				fBar = true;
				fClimb = true;
				rNum = cnt;						// rNum <- upper count
				rep = 0;
			}else{
				if(!fClimb)cnt++;			// Count upper number
				rep++;
			}
		}
		// lNum counts the tokens after "_". For 1 | 3 _ 2 that is 5-1-1-1-1 = 1. A whole part is
		// vertically centred, while a plain fraction starts on the lower row.
		if(fBar){
			if(fClimb){
				lNum = nCount - rep - 1 - rNum - 1;
				by = d.height/2 + (lh/2-4);	// upper
			}else{
				lNum = nCount - rep - 1;
				by = d.height/2 + (lh-1);		// lower
			}
		}
		else{
			lNum = 0;
			by = d.height/2 + (lh/2 - 4);
		}
		x = 6;	// start point
		// When the upper number is longer, the lower digits shift right by half a digit width for
		// each extra digit, so they sit centred under it.
		if(!fClimb){
			if(lNum > rep)
				x = (lNum - rep)*fm.stringWidth("0")/2 + 10;
			else
				x = 10;
		}

		for(int i = 0; i < nCount; i++){

			// The first "|" moves from the whole part to the fraction's lower row, just right of
			// the whole part. Any later "|" is drawn as the word "と".
			if(strMsg[i] == "|"){
				if(fClimb){
					if(fBar){
						if(lNum > rep)
							x = 10 + rNum*fm.stringWidth("0") + (lNum - rep)*fm.stringWidth("0")/2;
						else
							x = 10 + rNum*fm.stringWidth("0");
						by = d.height/2 + (lh-1);		// lower
					}
					fClimb = false;
				}else{
					grf.drawString("と", x, by);
					x+=fm.stringWidth("と");
				}
			}else if(strMsg[i] == "_"){
				// The first "_" moves x back to the fraction's left edge and raises the baseline
				// above the bar. When rep exceeds lNum, the upper digits get the centring offset.
				// Any later "_" is drawn as "分の".
				if(!upon){
					if(lNum > rep)
						x = 10 + rNum*fm.stringWidth("0");
					else
						x = 10 + rNum*fm.stringWidth("0") + (rep - lNum)*fm.stringWidth("0")/2;
					by = d.height/2 - 2;
					upon = true;
				}else{
					grf.drawString("分の", x, by);
					x+=fm.stringWidth("分の");
				}
			}else{
				String Result = "";
				if(strMsg[i].substring(0,1) == "0"){
					Result = "0";
				}else if(strMsg[i].substring(0,1) == "1"){
					Result = "1";
				}else if(strMsg[i].substring(0,1) == "2"){
					Result = "2";
				}else if(strMsg[i].substring(0,1) == "3"){
					Result = "3";
				}else if(strMsg[i].substring(0,1) == "4"){
					Result = "4";
				}else if(strMsg[i].substring(0,1) == "5"){
					Result = "5";
				}else if(strMsg[i].substring(0,1) == "6"){
					Result = "6";
				}else if(strMsg[i].substring(0,1) == "7"){
					Result = "7";
				}else if(strMsg[i].substring(0,1) == "8"){
					Result = "8";
				}else if(strMsg[i].substring(0,1) == "9"){
					Result = "9";
				}
				if(Result != ""){
					grf.drawString(Result, x, by);
					x+=fm.stringWidth(Result);
				}
			}
		}
		// The bar starts after the whole part and spans the lower digits, or one digit width if
		// there are none. It stretches to the current x when the upper number is wider. For 1 | 3
		// _ 2 it runs from 6+w to 6+2w+3, where w is the width of "0".
		if(fClimb || fBar){
			if(rep == 0)
				endx = 6 + rNum*fm.stringWidth("0") + fm.stringWidth("0");
			else
				endx = 6 + rNum*fm.stringWidth("0") + rep*fm.stringWidth("0");
			if(lNum > rep)
				endx = x;				// line end point
			grf.drawLine(6 + rNum*fm.stringWidth("0"), d.height/2 + 1, endx + 3, d.height/2 + 1);
		}

		// The caret is drawn only while the applet has focus and input is enabled.
		if(active==true && ansflag == true){
			blinkCount++;
			if(blinkCount<7) grf.drawLine(x-1, by-1, x-1,by-lh+4);
			if(blinkCount>14) blinkCount = 0;
		}
		g.drawImage(offs, 0, 0,this);
	}
	//フォーカスハンドラ
	public void processFocusEvent(FocusEvent fe){
		switch(fe.getID()){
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
	public void processKeyEvent(KeyEvent e){
    // While input is disabled, every key event goes to the default handling untouched.
    if (ansflag==false){
		//キーイベント処理（親クラスに渡す）
			super.processKeyEvent(e);
			return;
    }
		int code = e.getKeyCode();
		char Ch = e.getKeyChar();
		if(e.getID() == KeyEvent.KEY_PRESSED){
			if (code == KeyEvent.VK_BACK_SPACE){
				delMsg("");
		  }else if (code == KeyEvent.VK_ENTER){
        nextFocus();
			  super.processKeyEvent(e);
		  }else if (code == KeyEvent.VK_TAB){
        nextFocus();
			  super.processKeyEvent(e);
		  }else if (code == KeyEvent.VK_F12){
			  addMsg("_");
		  }else if (code == KeyEvent.VK_F11){
			  addMsg("|");
			}else if (code == KeyEvent.VK_LEFT){        //←
				delMsg("");
		  }else if (code == KeyEvent.VK_UP){        //↑
				addMsg("_");
			}else if (code == KeyEvent.VK_DOWN){        //↓
				addMsg("|");
			}else if(Ch > '/' && Ch < 'H'){
        if (Ch == '0'){
          addMsg("0");
        }else if (Ch == '1'){
          addMsg("1");
        }else if (Ch == '2'){
          addMsg("2");
        }else if (Ch == '3'){
          addMsg("3");
        }else if (Ch == '4'){
          addMsg("4");
        }else if (Ch == '5'){
          addMsg("5");
        }else if (Ch == '6'){
          addMsg("6");
        }else if (Ch == '7'){
          addMsg("7");
        }else if (Ch == '8'){
          addMsg("8");
        }else if (Ch == '9'){
          addMsg("9");
        }
      }
		}
	}	//文字の追加
	/**
	 * Input past the capacity is dropped silently.
	 */
	public void addMsg(String str){
		if (nCount < strMsg.length){
			strMsg[nCount++] = str;
		}
	}
	//最後の文字の削除
	public void delMsg(String str){
		// The argument is ignored. The stale entry stays in the array until the next addMsg
		// overwrites it.
		if (nCount > 0){
    	nCount--;
    }
	}
	public void setCaiPermission(int keyperm){
  	if (keyperm == 0){
    	String FontSizeStr = getParameter("FontSize");
	  	if (FontSizeStr != null){
    	 	// Converts points to pixels at 96 dpi: for example "12" becomes 16.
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
   * Returns the tokens exactly as typed. For example, 1 | 3 _ 2 gives "1|3_2", and the digits
   * before "_" come first.
   */
  public String getCaiAnswer(){
  	ansflag = false;
    nextFocus();        //フォーカスを次へ
		ANS = "";
		for(int i = 0; i<nCount; i++){
		  ANS += strMsg[i].substring(0,1);
		}
		return ANS;
  }

  public void setCaiValue(int index,String vString){

  }
}
