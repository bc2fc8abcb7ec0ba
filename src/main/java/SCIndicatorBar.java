/*
 * Draws a microphone level meter of 27 segments in an 83x12 strip. It registers with DB under
 * "MicIndicator": "IndicatorFlash" stores the level, restarts a 200 ms timer and repaints, and
 * "Close" unregisters it. Each timer tick repaints, and each paint draws the level and cuts it to
 * three quarters, so the display decays until the value reaches 0 and the timer stops.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

public class SCIndicatorBar extends JPanel implements ActionListener, DBM_SINK {
    
	
    private int m_value = 0;
    private Timer m_timer = new Timer(200, this);
    
    public SCIndicatorBar() {
	DB.currentDB().register("MicIndicator", this);
    }
    
    public Object processMessage(DBM msg) {
	String subject = msg.getSubject();
	if (subject.equals("IndicatorFlash")) {
	    m_value = msg.getParameterInt("value");
	    m_timer.restart();
	    repaint();
	} else if (subject.equals("Close")) {
	    DumpMsg(subject);
	    DB.currentDB().unregister(null, this);
	}
	return null;
    }
    
    
    protected void paintComponent(Graphics g) {
	super.paintComponent(g);
	g.setColor(Color.black);
	g.fillRect(0, 0, 83, 12);
	g.setColor(new Color(0x000,0xF0,0x00));
	// number of lit segments out of 27
	int count = (int)(27*Math.sqrt((200 - m_value)*m_value)/100.0);
	// Integer decay eventually reaches 0, for example 100, 75, 56, 42 and so on, and the timer
	// stops there.
	if(m_value == 0 && m_timer!=null) 
	    {
		m_timer.stop();
	    }
	// Segments before count are bright green and the rest dimmer; m_value 50 gives count 23
	// (27*sqrt(150*50)/100 is about 23.4), and 100 gives all 27.
	for(int i = 0; i < 27; i++) {
	    if(i == count)
		g.setColor(new Color(0x0,120,0x0));
	    g.fillRect(1+i*3, 1, 2, 10);
	}
	// decay the level for the next repaint
	m_value = m_value*3/4;
    }
    
    public void actionPerformed(ActionEvent e) {
	repaint();
    }
    
    public Dimension getPreferredSize() {
	return new Dimension(83, 12);
    }

    public Dimension getMaximumSize() {
	return getPreferredSize();
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    private void DumpMsg(String msg)
    {
	log.trace("[IndicatorBar] " + msg);
    }
}
