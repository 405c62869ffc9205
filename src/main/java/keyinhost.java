// Stands in for the courseware page and the browser's applet host: it gives the applet its
// parameters, shows it, calls init() and start(), and makes the calls that the page's script made.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * java -cp target/classes keyinhost CLASS [NAME=VALUE ...], then one call a line on standard
 * input, e.g. "setCaiPermission 0" or "getCaiAnswer".
 */
public class keyinhost implements AppletStub{
	Map<String,String> params = new HashMap<String,String>();

	public static void main(String[] args) throws Exception{
		final Applet applet = open(args[0], args);
		((Frame)applet.getParent()).addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				close(applet);
			}
		});
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null){
			if(line.trim().isEmpty())continue;
			try{
				Object ret = call(applet, line);
				if(ret != null)System.out.println(ret);
			}catch(Exception e){		// reported as the page's script errors were, and the loop goes on
				System.err.println(line + ": " + (e.getCause() != null ? e.getCause() : e));
			}
		}
		close(applet);
	}
	/**
	 * Creates the applet with the NAME=VALUE pairs of args (others are skipped) as its parameters,
	 * lays it out in a Frame, calls init(), shows it and calls start().
	 */
	public static Applet open(String className, String... args) throws Exception{
		keyinhost stub = new keyinhost();
		for(String a : args){
			int eq = a.indexOf('=');
			if(eq > 0)stub.params.put(a.substring(0, eq), a.substring(eq + 1));
		}
		Applet applet = (Applet)Class.forName(className).getDeclaredConstructor().newInstance();
		applet.setStub(stub);
		applet.setPreferredSize(new Dimension(200, 80));		// the <applet> tag's width and height
		Frame frame = new Frame(className);
		frame.add(applet);
		frame.pack();
		frame.setResizable(false);
		applet.init();		// sized but not yet shown, so no paint comes before init
		frame.setVisible(true);
		applet.start();
		return applet;
	}
	/**
	 * Calls the public method named by the line's first word with the other words as arguments,
	 * parsing those for int parameters, and returns what it returns.
	 */
	public static Object call(Applet applet, String line) throws Exception{
		String[] w = line.trim().split(" +");
		for(Method m : applet.getClass().getMethods()){
			Class<?>[] types = m.getParameterTypes();
			if(!m.getName().equals(w[0]) || types.length != w.length - 1)continue;
			Object[] values = new Object[types.length];
			for(int i = 0; i < types.length; i++)
				values[i] = types[i] == int.class ? (Object)Integer.valueOf(w[i + 1]) : w[i + 1];
			return m.invoke(applet, values);
		}
		throw new NoSuchMethodException("no such method");
	}
	//stop() and destroy(), then the frame goes and the host ends
	static void close(Applet applet){
		applet.stop();
		applet.destroy();
		((Frame)applet.getParent()).dispose();
		System.exit(0);
	}

	public boolean isActive(){
		return true;
	}
	public URL getDocumentBase(){
		return null;
	}
	public URL getCodeBase(){
		return null;
	}
	public String getParameter(String name){
		return params.get(name);
	}
	public AppletContext getAppletContext(){
		return null;
	}
	public void appletResize(int width, int height){
	}
}
