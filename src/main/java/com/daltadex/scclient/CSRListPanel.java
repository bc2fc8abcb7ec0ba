package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows the CSR list in up to two lines, with a "more" link when it does not fit.
 */
public class CSRListPanel extends javax.swing.JPanel {

    View parent;
    private String    text = " "; //Full text to display.
    private String    strMore;
    private boolean   bNewJoin = false;
    //Record framework prefer height, in case it is only one line.
    private int       preferHeight = 14;

    private boolean   bMultiLine = false;
    private boolean   bShowMore = false;

    //To ensure the concrete text displayed in the first and second line, store them in string.
    private String    text1 = "";
    private String    text2 = "";
    private String    txtTail = "";

    private Image     m_voipImage;
    private Image     m_voipDimImage;
    private Image     teleConnectImage;
    private Image     teleDisconnectImage;
    private Image     teleMuteImage;

    boolean meetingReady; //Set after meeting meetingReady
    /**
     * Enables the more link once the meeting is ready.
     * 
     */
    public void setMeetingReady(boolean meetingReady) {
        this.meetingReady = meetingReady;
    }

    /**
     * Creator.
     */
    public CSRListPanel(View parent) 
    {
        initComponents();
        this.parent = parent;
        strMore = StringUtil.getKeyString("csr.more");
	    // Underlined HTML so the label looks like a link; it stays hidden until the text
	    // overflows.
	    lbMore.setText("<html><u style='font-family:Tahoma;font-size:12pt'>"
	                      + strMore + "</u></html>");
	    lbMore.setVisible(false);
        this.setOpaque(true);
        this.setBackground(Color.white);
        m_voipImage  = ComponentFactory.getImageIcon("speak.gif").getImage();
        m_voipDimImage  = ComponentFactory.getImageIcon("speak_dim.gif").getImage();
        teleConnectImage  = ComponentFactory.getImageIcon("connect.gif").getImage();
        teleDisconnectImage  = ComponentFactory.getImageIcon("disconnect.gif").getImage();
        teleMuteImage  = ComponentFactory.getImageIcon("mute.gif").getImage();
    }
    /**
     * set text
     */
    public void setText(String str) 
    {
        setText(str, false);
    }
    /**
     * set text
     */
    public void setText(String str, boolean bNewJoin) 
    {
        //Re-initialize the internal inforation.
        text = str;
        this.bNewJoin = bNewJoin;
        bMultiLine = false;
        bShowMore = false;
        text1 = text;
        text2 = "";
        txtTail = "";

        Graphics gs = getGraphics();
        // No graphics before the panel is displayed, so the line split is skipped; text1 then
        // holds the full text.
        if(gs == null)//Action is in initialization
            return;

        FontMetrics fm = gs.getFontMetrics(getFont());
        int pw = getWidth();
        int ph = getHeight();
        int sw = fm.stringWidth(text);
        int sh = fm.getHeight();
        
        //Decide if we need display complete text.
        if(sw > pw){//Text is too long to display (need more functionality)
            text1 = getLimitString(text,pw, fm);
            // If no '\b' lies past the start of the cut text, only the CSRs heading is shown with
            // the more link after it.
            if(text1.lastIndexOf('\b') <= 0){//Consider only CSRs --No CSR now in this case.
                text1 = StringUtil.getKeyString("csr.CSRs")+ " ";//Initial string 
                
                //Calculate the more's location and set its location
                int moreX = fm.stringWidth(text1) + 3; 
                lbMore.setLocation(moreX, 0);
                lbMore.setVisible(true);

                return;
            }
            // The rest after the first line; a leading tab separator is dropped so the second line
            // starts with a name.
            text2 = text.substring(text1.length()).trim();
            if(text2.length()>0 && text2.charAt(0) == '\t')
                text2 = text2.substring(1).trim();
        }else{
            text1 = text;
        }
        
        //According to the second line to decide the prefer and minimum size.
        if(text2.length() > 0){//At least two lines.
            bMultiLine = true;
            int sw2 = fm.stringWidth(text2);
            // For a new join the last tab-separated entry is split off into txtTail, which paint
            // draws in green after the line.
            if(this.bNewJoin){//Strip the tail information and display in emphasis.
                int id = text2.lastIndexOf('\t');
                if(id >= 0){
                    txtTail = text2.substring(id);
                    text2 = text2.substring(0, id);
                }else{
                    txtTail = text2;
                    text2 = "";
                }
            }
            // sw2 is measured before the tail is stripped, so the tail counts toward overflow.
            if(sw2 > pw){//At last three lines. And show more
                bShowMore = true;            
                int id = 0;
                // Drops whole entries from the end until the line plus tail and the more link fit;
                // with no tab left the line becomes a single space.
                do{
                    id = text2.lastIndexOf('\t');
                    if(id == -1){
                        text2 = " ";
                        break;
                    }
                    text2 = text2.substring(0,id);
                }while(fm.stringWidth(text2 + txtTail + "  " + strMore) >= pw);
            }
        }else if(this.bNewJoin){//Only one line.
            int id = text1.lastIndexOf('\t');
            if(id >= 0){
                txtTail = text1.substring(id);
                text1 = text1.substring(0, id);
            }
        }//end if
        
        //Decide the prefer height.
        preferHeight = sh; 
        if(bMultiLine)//Add an extra row.
            preferHeight += sh;

        // For a new join the more link stays hidden even when entries were dropped.
        if(bShowMore && !this.bNewJoin){//Show the more string in last row
            if(bMultiLine){
                int CSRsWidth = getFont().getSize(); 
                //Calculate the more's location and set its location
                int moreX = fm.stringWidth(text2) + 3; 
                lbMore.setLocation(moreX, sh);
            }else{
                //Calculate the more's location and set its location
                int moreX = fm.stringWidth(text1) + 3; 
                lbMore.setLocation(moreX, 0);
            }
            lbMore.setVisible(true);
        }else{
            lbMore.setVisible(false);
        }
        revalidate();
        repaint();
    }
    /**
     * Return current text
     */
    public String getText() 
    {
        return text;
    }
    /**
     * Return prefer dimension.
     */
    public Dimension getPreferredSize()  
    {
        // Width 0 lets the container decide the width; only the height follows the line count.
        return new Dimension(0, preferHeight);
    }
    /**
     * Return minimum dimension, not the same as the prefer one
     * For vertical resize., so the width should be 0
     */
    public Dimension getMinimumSize()  
    {
        return new Dimension(0, preferHeight);
    }

    /**
     * Each three-character marker gets an icon drawn at the marker's pixel offset plus 3, raised
     * by the font size so it sits on the text line.
     */
    private void paintTelephonyIcon(java.awt.Graphics g, String name, int sx, int sy, int size)
    {
        FontMetrics fm = g.getFontMetrics();
        int position = name.indexOf("\u2002\u2002\u2002");
        while(position >= 0)
        {
            String mark = name.substring(0, position);
            int x = fm.stringWidth(mark);
            g.drawImage(teleMuteImage, sx + x + 3, sy-size, this);
            // Searching resumes after the marker so repeated markers each get an icon.
            position = name.indexOf("\u2002\u2002\u2002", position + 3);
        }
        position = name.indexOf("\u2002\u2002\u2003");
        while(position >= 0)
        {
            String mark = name.substring(0, position);
            int x = fm.stringWidth(mark);
            g.drawImage(teleConnectImage, sx + x + 3, sy-size, this);
            position = name.indexOf("\u2002\u2002\u2003", position + 3);
        }
        position = name.indexOf("\u2002\u2003\u2002");
        while(position >= 0)
        {
            String mark = name.substring(0, position);
            int x = fm.stringWidth(mark);
            g.drawImage(teleDisconnectImage, sx + x + 3 , sy-size, this);
            position = name.indexOf("\u2002\u2003\u2002", position + 3);
        }
   }

    /**
     * Draw voip icons at the voip markers in the users list.
     */
    private void paintVoipIcon(java.awt.Graphics g, String name, int sx, int sy, int size)
    {
        FontMetrics fm = g.getFontMetrics();
        // The two-character voip marker is checked separately from the three-character dim one.
        int position = name.indexOf("\u2003\u2003");
        while(position >= 0)
        {
            String mark = name.substring(0, position);
            int x = fm.stringWidth(mark);
            g.drawImage(m_voipImage, sx + x + 3, sy-size, this);
            position = name.indexOf("\u2003\u2003", position + 2);
        }

        position = name.indexOf("\u2003\u2002\u2002");
        while(position >= 0)
        {
            String mark = name.substring(0, position);
            int x = fm.stringWidth(mark);
            g.drawImage(m_voipDimImage, sx + x + 3, sy-size, this);
            position = name.indexOf("\u2003\u2002\u2002", position + 3);
        }
   }

    /**
     * paint
     */
    public void paint(Graphics gs) 
    {
        super.paint(gs);

    	FontMetrics fm = gs.getFontMetrics();
	    int sw = fm.stringWidth(text); //Whole string width
	    int sh = fm.getHeight();       //Each row height

        int size = getFont().getSize();
        int sx = 0;
        int sy = size;
        java.awt.geom.Rectangle2D tsRect = fm.getStringBounds(text1, gs);

        gs.setColor(getForeground());
        int pw = getWidth();
        // Repeats the overflow check on every paint with the current width, because setText may
        // have run before the panel had a size.
        if(sw > pw) //Text is too long to display.
        {
            text1 = getLimitString(text,pw, fm);
            if(text1.lastIndexOf('\b') <= 0){//Consider only CSRs --No CSR now in this case.
                text1 = StringUtil.getKeyString("csr.CSRs") + " ";//Initial string 
                
                //Calculate the more's location and set its location
                int moreX = fm.stringWidth(text1) + 3; 
                lbMore.setLocation(moreX, 0);
                lbMore.setVisible(true);

                gs.drawString(text1, sx, sy);// First row.
                paintTelephonyIcon(gs, text1, sx, sy, size);
                paintVoipIcon(gs, text1, sx, sy, size);
                return;
            }
        }
        //Remove special character here
        if(text1.indexOf('\b')>=0 || text1.indexOf('\t')>=0)
            text1 = removeSpecialChar(text1, '\b', '\t');
        
        gs.drawString(text1, sx, sy);//First row.
        paintTelephonyIcon(gs, text1, sx, sy, size);
        paintVoipIcon(gs, text1, sx, sy, size);
        if(bMultiLine){//Display second row
            sy += sh;
            tsRect = fm.getStringBounds(text2, gs);
            if(text2.indexOf('\b')>=0 || text2.indexOf('\t')>=0)
                text2 = removeSpecialChar(text2, '\b', '\t');
            gs.drawString(text2, sx, sy);//One by one.
            paintTelephonyIcon(gs, text2, sx, sy, size);
            paintVoipIcon(gs, text2, sx, sy, size);
        }
        gs.setColor(new Color(0,128,0));
        if(txtTail.indexOf('\b')>=0 || txtTail.indexOf('\t')>=0)
            txtTail = removeSpecialChar(txtTail, '\b', '\t');
        // The tail is drawn right after the last line drawn, using that line's measured width from
        // before stripping.
        gs.drawString(txtTail, sx+(int)tsRect.getWidth(), sy);
    }
    /**
     * Get string limited by panel width
     */
    private String getLimitString(String source, int labWidth, FontMetrics fm)
    {
    // Cuts whole entries at the last tab while one lies past index 0, otherwise one character at a
    // time, until the width fits.
    String ret = source;
        while (true)
        {
	        int id = ret.lastIndexOf('\t');
	        if(id > 0)
	            ret = ret.substring(0, id);
	        else
	            ret = ret.substring(0, ret.length()-1);
	        //See if the width is ok
            if(fm.stringWidth(ret) <= labWidth)
            {
	            return ret;
            } 
        }
    }
    
    // <<<<<<<<<<< BEGIN of initComponent ............................
    private void initComponents() {
        lbMore = new javax.swing.JLabel();

        // Absolute layout so the more link can be placed by setLocation in setText and paint.
        setLayout(null);

        lbMore.setBackground(new java.awt.Color(192, 192, 192));
        lbMore.setOpaque(true);
        lbMore.setForeground(new java.awt.Color(0, 102, 204));
        lbMore.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lbMore.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // Clicks are ignored until setMeetingReady(true).
                if(meetingReady)
            	    parent.fireEvent("MoreCSRs");
            }
        });

        lbMore.setHorizontalAlignment(lbMore.CENTER);
        lbMore.setBounds(20, 0, 50, 14);
        add(lbMore);
    }
    // >>>>>>>>>>>> END of initComponent ...............................
    
    // <<<<<<<<<<<<< BEGIN of var def. .................................
    private javax.swing.JLabel lbMore;
    // >>>>>>>>>>>>> END of var def.  ...................................
    

    public String removeSpecialChar(String text, char t1, char t2)
    {
        // Null or empty input is returned unchanged.
        if(text==null || text.length()<=0)
            return text;
        
        java.util.ArrayList lst = new java.util.ArrayList();
        
        for(int i=0; i<text.length(); i++)
        {
            char ch = text.charAt(i);
            if(ch != t1 && ch != t2)
                lst.add(new Character(ch));
        }
        
        // If every character was removed, the original text is returned rather than an empty
        // string.
        if(lst==null || lst.size()<=0)
            return text;
        
        char[] tct = new char[lst.size()];
        for(int i=0; i<lst.size(); i++)
        {
            char p = ((Character)lst.get(i)).charValue();
            tct[i] = p;
        }
        return new String(tct);
    }
    
}
