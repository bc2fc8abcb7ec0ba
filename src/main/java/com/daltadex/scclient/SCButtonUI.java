/*
 * A button UI that changes painting only for buttons that have an icon; buttons without one keep
 * the basic text and focus painting. For an icon button, paintIcon picks an icon from the model's
 * state and draws it at the top-left, and no focus ring is drawn. paintText redraws the label in a
 * font scaled to the screen resolution, splits it over two lines when it is wider than the button,
 * and draws it etched when the button is disabled.
 */
package com.daltadex.scclient;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class SCButtonUI extends BasicButtonUI {
	/**
	 * createUI hands this one instance to every button, so all of them share it.
	 */
	private final static SCButtonUI scButtonUI = new SCButtonUI();
	
	public static ComponentUI createUI(JComponent c) {
		return scButtonUI;
	}
	
	protected void paintFocus(Graphics g, 
			AbstractButton b, Rectangle viewRect, 
			Rectangle textRect, Rectangle iconRect) {
		Icon icon;
		
		icon = b.getIcon();
		if (icon == null) {
			super.paintFocus(g, b, viewRect, textRect, iconRect);
		}
	}

	protected void paintText(Graphics g, 
			JComponent c, Rectangle textRect, String s) {
		AbstractButton b;
		ButtonModel model;
		Icon icon;
		
		b = (AbstractButton)c;
		model = b.getModel();
		
		icon = b.getIcon();
		
		if (icon == null) {
			super.paintText(g, c, textRect, s);
		} else {
			Graphics2D g2;
			int res;
			int fontHeight, stringWidth, textWidth;
			int charWidth;
			int x, y;
			String secondLine = "";
			int offset;
			boolean twoLine;
			boolean noIcon;

			g2 = (Graphics2D)g;
			
			res = Toolkit.getDefaultToolkit().getScreenResolution();
			// Converts the font's point size to pixels: a 12-point font on a 96 dpi screen gives
			// round(12 * 96 / 72) = 16.
			int fontSize = (int)Math.round(b.getFont().getSize2D() * res / 72.0);
			
			g2.setFont(new Font(g.getFont().getName(), Font.PLAIN, fontSize));
			g2.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF);	

			// g and g2 are the same object, so these metrics describe the font that was just set.
			FontMetrics fm = g.getFontMetrics();
			stringWidth = fm.stringWidth(s);
			fontHeight = fm.getHeight() - fm.getDescent();
			// The text must not be empty here, because its first character's width is used to
			// estimate where a split without spaces falls.
			charWidth = fm.charWidth(s.charAt(0));
			// Reserves 32 pixels of the width, the same indent used below for a button that has no
			// name.
			textWidth = b.getWidth() - 32;
			
			x = offset = y = 0;
			// A button with no name gets left-aligned text at x = 32; a named one centres it, e.g.
			// a 100-pixel button and 60-pixel text give x = 20.
			noIcon = (b.getName() == null);
			if (noIcon) {
				x = 32;
			} else {
				x = (b.getWidth() - fm.stringWidth(s)) / 2;
			}
			// Centres the baseline: a height of 40, fontHeight of 13 and ascent of 12 give y = (40
			// - 13) / 2 + 12 = 25.
			y = (b.getHeight() - fontHeight) / 2 + fm.getAscent();
			twoLine = false;
			// text wider than the button is split into two lines
			if (textWidth < stringWidth) {
				String str;
				int pos;
				
				// With no space, the split falls after textWidth / charWidth characters, e.g. 68 /
				// 8 = 8, kept within the text. A space at the very end keeps the text on one line.
				pos = s.lastIndexOf(' ');
				if (pos == -1) {
					pos = Math.max(0, Math.min(s.length(), textWidth / charWidth));
					str = s;
					s = str.substring(0, pos);
					secondLine = str.substring(pos);
				} else if (pos < s.length() - 1) {
					str = s;
					s = str.substring(0, pos);
					secondLine = str.substring(pos + 1);
				}
			}
			if (secondLine.length() > 0) {
				twoLine = true;
				// Two lines raise the first baseline by half a line, so the pair stays centred
				// around the first line's position.
				y -= fontHeight / 2;
			}	
			if (model.isEnabled()) {
				g.setColor(b.getForeground());
				BasicGraphicsUtils.drawString(g, s, 
						0, x, y);
				if (twoLine) {
					BasicGraphicsUtils.drawString(g, secondLine, 
							0, x, y + fontHeight);
				}
			} else {
				// Disabled text is drawn twice, in brighter and then darker shades of the
				// background, the second copy one pixel up and left, which gives an etched look.
				g.setColor(b.getBackground().brighter());
				BasicGraphicsUtils.drawString(g, s, 
						0, x, y);
				g.setColor(b.getBackground().darker());
				BasicGraphicsUtils.drawString(g, s, 
						0, x - 1, y - 1);
				if (twoLine) {
					g.setColor(b.getBackground().brighter());
					BasicGraphicsUtils.drawString(g, secondLine, 
							0, x, y + fontHeight);
					g.setColor(b.getBackground().darker());
					BasicGraphicsUtils.drawString(g, secondLine, 
							0, x - 1, y + fontHeight - 1);
				}					
			}
		}
	}
	
	/**
	 * Picks one icon by checking, in order, disabled, pressed and armed, rollover, selected and
	 * focused. A null icon for the chosen state falls back to the default icon. The icon is always
	 * painted at (0, 0), whatever iconRect says.
	 */
	protected void paintIcon(Graphics g, 
			JComponent c, Rectangle iconRect) {
		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		Icon icon = b.getIcon();
		Icon tmpIcon = null;
		
		if (icon == null) {
			return;
		}
	
		if (!model.isEnabled()) {
			if (model.isSelected()) {
				tmpIcon = b.getDisabledSelectedIcon();
			} else {
				tmpIcon = b.getDisabledIcon();
			}
		} else if (model.isPressed() && model.isArmed()) {
			tmpIcon = b.getPressedIcon();
			if (tmpIcon != null) {
				// revert back to 0 offset
				clearTextShiftOffset();
			}
		} else if (b.isRolloverEnabled() && model.isRollover()) {
			if (model.isSelected()) {
				tmpIcon = b.getRolloverSelectedIcon();
			} else {
				tmpIcon = b.getRolloverIcon();
			}
		} else if (model.isSelected()) { 
			tmpIcon = b.getSelectedIcon();
		} else if (b.hasFocus()) {
			// A focused but unselected button shows its selected icon.
			tmpIcon = b.getSelectedIcon();
		}
		
		if (tmpIcon != null) {
			icon = tmpIcon;
		}
		
		icon.paintIcon(c, g, 0, 0);
	}

}
