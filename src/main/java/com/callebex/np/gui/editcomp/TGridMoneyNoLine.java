/*
 * A right-aligned number field without the grid that forwards the same balance keys as
 * TGridMoneyField to its listener.
 */
package com.callebex.np.gui.editcomp;

import com.callebex.np.gui.control.CNumberTextField;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

public class TGridMoneyNoLine extends CNumberTextField {
	static Font font = new Font("宋体", Font.PLAIN, 14);
	TGridmoneybalanceListener balanceListener = null;

	public TGridMoneyNoLine(int maxscale) {
		super(maxscale);
		setValue("0");
		this.setHorizontalAlignment(SwingConstants.RIGHT);

		this.setBorder(BorderFactory.createEmptyBorder());
		this.setFont(font);
		// '=' and '＝' call makebalance on key press and on key typed, while a space or ideographic
		// space calls changeDirection on press only; getName tells the listener which field sent
		// the key.
		KeyListener listener = new KeyListener() {

			public void keyReleased(KeyEvent e) {

			}

			public void keyPressed(KeyEvent e) {
				if (e.getKeyChar() == '=' || e.getKeyChar() == '＝') {
					if (balanceListener != null)
						balanceListener.makebalance(TGridMoneyNoLine.this.getName());
				} else if (e.getKeyChar() == ' ' || e.getKeyChar() == '　') {
					if (balanceListener != null) {
						balanceListener.changeDirection(TGridMoneyNoLine.this.getName());
					}
				}

			}

			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == '=' || e.getKeyChar() == '＝') {
					if (balanceListener != null)
						balanceListener.makebalance(TGridMoneyNoLine.this.getName());
				}
			}

		};

		this.addKeyListener(listener);

	}

	private static final long serialVersionUID = 1L;

	public TGridmoneybalanceListener getBalancelistener() {
		return balanceListener;
	}

	public void setBalancelistener(TGridmoneybalanceListener balancelistener) {
		this.balanceListener = balancelistener;
	}

}
