/*
 * Provides an editable, word-wrapping notes text area over a LimitedDocument that keeps a
 * NotesUtil's edit actions current and reports typing to the View. Focus changes, mouse presses,
 * drags, releases and setEnabled all call util.updateActions; canCut, canPaste and canSelect
 * answer whether those edits apply and return false without focus. A right click, or a
 * control-click on Mac OS X, opens util's popup menu on release, and each typed key fires a
 * SaveFlag event while the text is under 2000 characters.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.ComponentFactory;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextArea;

public class NotesInputArea extends JTextArea implements MouseListener, MouseMotionListener
{
    private View view;
    NotesUtil util ;

    boolean m_bSetTypeHereText = true;
    private boolean m_dragged;
    /**
     * When set, the next setEnabled(true) requests focus and clears it.
     */
    private boolean m_bReqFocus;

    public NotesInputArea(View _view, LimitedDocument doc) {
        super(doc);
        view =_view;
        util = new NotesUtil(view, this);
        super.setEditable(true);
        super.setLineWrap(true);
        super.setWrapStyleWord(true);
        super.setTabSize(4);
        addFocusListener( new InputAreaFocusAdapter(this));
        addKeyListener( new InputAreaKeyAdapter(this));
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Takes focus first, because canCut, canPaste and canSelect all return false while the area
     * lacks focus.
     */
    public void mousePressed(MouseEvent e)
    {
        if(!isEnabled())
            return;
        if(!hasFocus())
            requestFocus();
        util.updateActions();
    }

    public void mouseReleased(MouseEvent e)
    {
        if(!isEnabled())
            return;
        util.updateActions();
        // Only the flag reset depends on m_dragged; the right-click check below runs on every
        // release.
        if(m_dragged)
            m_dragged = false;
            if(isRightMouseClick(e.getModifiers())){
                util.popupMenu(e);
            }
    }

    public void mouseExited(MouseEvent e)
    {
        if(!isEnabled())
            return;
        if(m_dragged)
        {
            m_dragged = false;
        }
    }

    public void mouseDragged(MouseEvent e)
    {
        if(!isEnabled())
            return;
        // Actions are refreshed during a drag because the selection changes as it extends.
        m_dragged = true;
        util.updateActions();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

     public void mouseMoved(MouseEvent e) {
     }

    public void setInputFocus()
    {
        this.requestFocus();
    }

    public void setEnabled(boolean b)
    {
        super.setEnabled(b);
        if(b){
            if(m_bReqFocus)
            {
                 setInputFocus();
                 m_bReqFocus = false;
            }
        }
        util.updateActions();
    }

    public boolean canCut()  {
        if(!hasFocus())
            return false;
        String selString = this.getSelectedText();
        if(selString != null && selString.length()> 0)
            return true;
        else
            return false;
    }

    /**
     * Returns true only for a non-empty string on the system clipboard; no contents, another
     * flavor or any exception while reading gives false.
     */
    public boolean canPaste()  {
        if(!hasFocus())
            return false;
        boolean bPasteAble = false;
        Clipboard clip = null;
        clip = getToolkit().getSystemClipboard();

        try {
            Transferable contents = clip.getContents(this);
            if(contents == null){
                bPasteAble = false;
            }
            else if(!contents.isDataFlavorSupported(DataFlavor.stringFlavor))
                bPasteAble = false;
            else {
                String temp = (String)contents.getTransferData(DataFlavor.stringFlavor);
                bPasteAble = temp != null && temp.length() > 0;
            }
        } catch(IllegalStateException e) {
            bPasteAble = false;
        }
        catch(Exception e) {
            bPasteAble = false;
        }
        return bPasteAble;
    }

    public boolean canSelect() {
        if(!hasFocus())
            return false;
        String allText = this.getText();
        String selString = this.getSelectedText();

        // True when there is text and not all of it is selected, e.g. "abc" with "ab" selected has
        // 2 < 3, so select-all still applies.
        if(allText.length() > 0 && (selString == null || selString.length() < allText.length()))
            return true;
        else
            return false;
    }

   public boolean isRightMouseClick(int modifiers){
       // on Mac OS X a control-click also counts as a right click
       if(ComponentFactory.isMacOSX()){
           return (InputEvent.CTRL_MASK & modifiers) != 0 || (InputEvent.BUTTON3_MASK & modifiers) != 0;
       }
       else
           return (InputEvent.BUTTON3_MASK & modifiers) != 0;
   }
    /**
     * Stops firing SaveFlag once the text length reaches 2000, the same limit NotesPanel gives its
     * LimitedDocument.
     */
    public void setSaveEvent(boolean status){
        if(this.getText().length() >= 2000)
      	  return;
        view.fireEvent("SaveFlag", new Boolean(status));
    }
}
