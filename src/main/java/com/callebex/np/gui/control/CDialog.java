/*
 * JDialog subclass that passes each standard owner, title, modality and graphics-configuration
 * constructor straight to JDialog, adds an empty ActionListener hook, and can place itself at the
 * centre of the screen.
 */
package com.callebex.np.gui.control;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class CDialog extends JDialog implements ActionListener{
    public CDialog() {
    }

    public CDialog(Dialog owner, boolean modal) {
        super(owner,modal);
    }

    public CDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    public CDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public CDialog(Dialog owner, String title) {
        super(owner, title);
    }

    public CDialog(Dialog owner) {
        super(owner);
    }

    public CDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public CDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    public CDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public CDialog(Frame owner, String title) {
        super(owner, title);
    }

    public CDialog(Frame owner) {
        super(owner);
    }

    public CDialog(Window owner, ModalityType modalityType) {
        super(owner, modalityType);
    }

    public CDialog(Window owner, String title, ModalityType modalityType, GraphicsConfiguration gc) {
        super(owner, title, modalityType, gc);
    }

    public CDialog(Window owner, String title, ModalityType modalityType) {
        super(owner, title, modalityType);
    }

    public CDialog(Window owner, String title) {
        super(owner, title);
    }

    public CDialog(Window owner) {
        super(owner);
    }
    /**
     * Does nothing here; a subclass overrides it to handle actions from components this dialog is
     * registered on.
     */
    public void actionPerformed(ActionEvent actionEvent) {
    }

    /**
     * Centres by preferred size, not current size, so it gives a position even before the dialog
     * is packed or shown; a 1920x1080 screen and a 400x300 preferred size give location (760,
     * 390). A dialog preferred larger than the screen gets negative coordinates.
     */
    public void localCenter(){
        Dimension paneSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size=this.getPreferredSize();
        this.setLocation((int)((paneSize.getWidth()-size.getWidth())/2),(int)((paneSize.getHeight()-size.getHeight())/2));
    }
}
