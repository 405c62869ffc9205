/*
 * Implements a digit entry box that fills from the right, for answers written right to left. Each
 * digit key adds a token to strMsg, and paint draws each new digit to the left of the previous
 * ones, with a blinking caret. A background thread repaints about every 100 ms. getCaiAnswer reads
 * the tokens back in reverse, so the result matches the order shown on screen. setCaiValue empties
 * the box.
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

public class keyinr extends Applet implements Runnable{
	//パラメーター
	boolean isStandalone = false;
	int nCount;
	int mode;
	/**
	 * Digit tokens in typing order, capped at 16; only the first nCount are live.
	 */
	String[] strMsg = new String[16];
	String ANS;
	int FontSize;
	boolean ansflag = false;		// answer permission
	boolean active = false;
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
		Thread.currentThread().setPriority(2);
		//スレッドが有効な間繰り返す
		while(kicker !=null){
			repaint();
			try{
				Thread.sleep(100);
			}catch(InterruptedException ex){
			}
		}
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
	 * Skips the default clear; paint redraws the whole buffer.
	 */
	public void update(Graphics g){
		paint(g);
	}
	//ペイント
	public void paint(Graphics g){
		int x,y;

		grf.setColor(Color.white);
		grf.fillRect(0, 0, d.width, d.height);
		grf.setColor(Color.black);
		grf.drawRect(0,0,d.width-1, d.height-1);
		Font f = new Font("Dialog", Font.PLAIN, FontSize);
		grf.setFont(f);
		grf.setColor(Color.black);
		FontMetrics fm = getFontMetrics(f);
		int lh = fm.getHeight();

		// 右端から左へ描画する
		x =  d.width - 2;
		// Uses the top line of the box: the baseline sits one line height down.
		y = lh;
		for(int i = 0;i < nCount; i++){
			String Result = "";
			if(strMsg[i].substring(0,1) == "0")	Result = "0";
			else if(strMsg[i].substring(0,1) == "1") Result = "1";
			else if(strMsg[i].substring(0,1) == "2") Result = "2";
			else if(strMsg[i].substring(0,1) == "3") Result = "3";
			else if(strMsg[i].substring(0,1) == "4") Result = "4";
			else if(strMsg[i].substring(0,1) == "5") Result = "5";
			else if(strMsg[i].substring(0,1) == "6") Result = "6";
			else if(strMsg[i].substring(0,1) == "7") Result = "7";
			else if(strMsg[i].substring(0,1) == "8") Result = "8";
			else if(strMsg[i].substring(0,1) == "9") Result = "9";
			if(Result != ""){
				x -= fm.stringWidth(Result);
				grf.drawString(Result, x, y);
			}
		}
		// Unlike the other entry boxes, this caret depends only on focus, not on input permission.
		if (active == true) {
	    blinkCount++;
	    if (blinkCount< 7) {
        grf.drawLine(x-1, y-1, x-1, y-lh);
      }
	    if (blinkCount > 14) blinkCount = 0;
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
	}	//キーイベントの処理
	/**
	 * Input is not gated by ansflag here, and handled key events are not passed on to the default
	 * handler.
	 */
	public void processKeyEvent(KeyEvent e){
		int code = e.getKeyCode();
		char Ch = e.getKeyChar();
		if(e.getID() == KeyEvent.KEY_PRESSED){
			if (code == KeyEvent.VK_BACK_SPACE){
				mode = 0;
				delMsg("");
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
	public void addMsg(String str){
		if (nCount < strMsg.length){
			strMsg[nCount++] = str;
		}
	}
	//最後の文字の削除
	public void delMsg(String str){
		// Removes only the last token, which is the leftmost digit on screen.
		if (nCount > 0) nCount--;
	}
	/**
	 * Unlike the other entry boxes, enabling input here keeps any digits already entered. Points
	 * are converted to pixels at 96 dpi: "12" becomes 16.
	 */
	public void setCaiPermission(int keyperm){
  	if (keyperm == 0){
    	String FontSizeStr = getParameter("FontSize");
	  	if (FontSizeStr != null){
    	 	FontSize = Integer.parseInt(FontSizeStr)*96/72;
      }else{
        FontSize = 21;
      }
		  ansflag = true;
      this.requestFocus();        //フォーカスリクエスト
      repaint();
    }else{
    	ansflag = false;
      nextFocus();        //フォーカスを次へ
      repaint();
    }
  }

  public String getCaiAnswer(){
		ANS = "";
		// Walks the tokens from last to first, so typing 1, 2, 3 returns "321", matching the
		// screen.
		for(int i = nCount; i > 0; i--){
		  ANS += strMsg[i-1].substring(0,1);
		}
		System.out.println(ANS);
		return ANS;
  }

  /**
   * Empties the box and takes focus; both arguments are ignored.
   */
  public void setCaiValue(int index,String vString){
    mode = 0;		//入力状態を初期化
    nCount = 0;
		for(int i = 0; i < 16; i++)strMsg[i] = "";
	  repaint();
			this.requestFocus();
  }
}
