/*
 * Base popup tied to a CFormatTextField owner. The constructor builds a banner plus a center
 * component from a subclass hook, and subclasses override the row, search and confirm hooks.
 * setOwnerValue writes a chosen value back to the owner. In multichoice mode it replaces the last
 * comma-separated token. An optional SearchThread gathers queued search texts and, after 200 ms,
 * runs impleQuerywithThread with only the newest one. freeMemory stops the thread and drops the
 * references.
 */
package com.callebex.np.gui.editcomp;

import com.callebex.ide.plaf.basic.BasicJidePopupUI;
import com.callebex.ide.popup.JidePopup;
import com.jidesoft.swing.JideLabel;
import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.uimanager.UIProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.apache.log4j.Category;

/**
 * 变形输入框的help弹出窗口
 */
public class HelpPopup extends JidePopup {
    protected String bannertext = "";
    /**
     * popup对应的editor
     */
    protected CFormatTextField formattextfield = null;
    protected JideLabel lbbanner;

    /**
     * 是否多值选择
     */
    protected boolean multichoice = false;
    Category logger = Category.getInstance(HelpPopup.class);

    public HelpPopup() {
        // The createCentercomponent and installListener overrides run here, before any subclass
        // constructor body.
        initComponent();
        // formattextfield is still null here, so the popup has no owner until setOwner is called
        // again, for example by CTextfieldwithHelper.showHelpPopup.
        setOwner(formattextfield);
        setAttachable(true);
        setMovable(true);
        setResizable(true);
        installListener();
    }

    protected void installListener() {


    }

    /**
     * Gate for ConfirmAction; returning false skips onConfirm.
     */
    protected boolean beforeConfirm() {
        return true;
    }


    public void setOwner(Component owner) {
        super.setOwner(owner);
        // Any non-null owner must be a CFormatTextField, or this cast throws ClassCastException.
        this.formattextfield = (CFormatTextField) owner;


    }

    protected void initComponent() {
        JComponent c = (JComponent) getContentPane();
        c.setOpaque(true);
        c.setBackground(UIProperties.getInstance().getColor("formattextfield.helper.tipcolor"));
        c.setLayout(new BorderLayout(0, 0));
        c.add(createBanner(), BorderLayout.NORTH);
        c.add(createCentercomponent(), BorderLayout.CENTER);

    }

    protected JPanel createBanner() {
        JPanel banner = new JPanel();
        lbbanner = new JideLabel(bannertext);
        lbbanner.setOpaque(false);
        banner.add(lbbanner);
        return banner;
    }

    protected JComponent createCentercomponent() {
        return new JLabel();
    }

    /**
     * 设置帮助文字
     *
     * @param bannertext
     */
    public void setHelptext(String bannertext) {
        // lbbanner may be null after freeMemory, so only the text is stored then.
        this.bannertext = bannertext;
        if (lbbanner != null) {
            lbbanner.setText(bannertext);
        }
    }

    /**
     * 下一行
     */
    public void nextRow() {

    }

    /**
     * 前一行
     */
    public void priorRow() {

    }

    /**
     * 显示
     */
    public void showPopup() {
        super.showPopup();
        if (formattextfield != null) {
            // After showing, the owner's current text is searched again so the selection matches
            // what is typed.
            searchByValue(formattextfield.getText().toString());
        }
    }

    /**
     * 根据值确定显示位置，以便支持文字匹配
     *
     * @param textvalue
     * @return
     */
    public boolean searchByValue(String textvalue) {
        return false;
    }

    protected void installKeyaction() {
        JComponent c = (JComponent) getContentPane();
        // Enter pressed anywhere in the popup's window runs ConfirmAction.
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "enter");
        c.getActionMap().put("enter", new ConfirmAction());
    }


    public void onConfirm() {

    }

    protected class ConfirmAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            if (!beforeConfirm()) return;
            onConfirm();
        }
    }

    /**
     * 同步数据内容
     */
    protected void setOwnerValue(String s) {
        // Multichoice example: with the old text "a,b" and s "c", ",a,b," does not contain ",c,",
        // and the part before the last comma is "a", so the text becomes "a,c". With s "b",
        // nothing changes. With old text "x", s replaces it. CTextfieldwithHelper owners are
        // written without setting off a search.
        if (formattextfield == null) return;
        if (formattextfield instanceof CTextfieldwithHelper) {
            CTextfieldwithHelper f = (CTextfieldwithHelper) formattextfield;

            if (multichoice) {
                String oldvalue = f.getText();
                if (("," + oldvalue + ",").contains("," + s + ",")) return;
                if (oldvalue.lastIndexOf(',') > -1) {
                    String last = oldvalue.substring(0, oldvalue.lastIndexOf(','));
                    if (last.length() > 0)
                        s = last + "," + s;
                }

            }
            ((CTextfieldwithHelper) formattextfield).setTextnotfiresearch(s.trim());
        } else {
            if (multichoice) {
                String oldvalue = formattextfield.getText();
                if (("," + oldvalue + ",").contains("," + s + ",")) return;

                if (oldvalue.lastIndexOf(',') > -1) {
                    String last = oldvalue.substring(0, oldvalue.lastIndexOf(','));
                    if (last.length() > 0)
                        s = last + "," + s;
                }
            }


            this.formattextfield.setText(s.trim());
        }
    }


    public void setFormattextfield(CFormatTextField formattextfield) {
        this.formattextfield = formattextfield;
    }

    protected void onMousedblclick() {
    }

    protected class TablemouseHander implements MouseListener {
        public TablemouseHander() {
        }

        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() > 1) {
                onMousedblclick();
            }
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }
    }

    /**
     * 等待搜索的值
     */
    protected Vector<String> waitingsearchvalues = new Vector<String>();

    protected void addSearchvalue(String searchtext) {
        // Starts the thread when none exists, queues the text, and wakes the thread from its timed
        // wait.
        synchronized (waitingsearchvalues) {
            if (freeable == null) {
                startSearchthread();
            }
            waitingsearchvalues.add(searchtext);
            waitingsearchvalues.notifyAll();
        }
    }

    /**
     * Current search thread; stopSearchthread and SearchThread.free both set it to null.
     */
    protected SearchThread freeable = null;

    /**
     * 启动搜索数据后台线程
     */
    public synchronized void startSearchthread() {
        // Any current thread is told to stop before a replacement starts.
        stopSearchthread();
        SearchThread th = new SearchThread();
        th.setName(this.getClass().getSimpleName() + " searchthread");
        th.start();
        freeable = th;

    }

    public synchronized void stopSearchthread() {
        if (freeable != null) {
            freeable.free();
            freeable = null;
        }
    }

    protected boolean threadrunning = false;

    /**
     * Debounce loop: while nothing is queued, or less than 200 ms has passed since the last query,
     * it waits up to searchDelay. Otherwise it takes the newest text and drops the rest, so "a",
     * "ab" and "abc" queued close together give one query for "abc".
     */
    class SearchThread extends Thread implements FreeAble {
        long lastSearchTime = 0;

        long searchDelay = 200;

        public void run() {
            threadrunning = true;
            while (threadrunning) {

                String searchvalue = null;

                synchronized (waitingsearchvalues) {
                    if ((System.currentTimeMillis() - lastSearchTime) < searchDelay || waitingsearchvalues.size() <= 0) {
                        try {
                            waitingsearchvalues.wait(searchDelay);
                        }
                        catch (InterruptedException e) {

                        }
                        continue;
                    }
                    searchvalue = waitingsearchvalues.elementAt(waitingsearchvalues.size() - 1);
                    waitingsearchvalues.removeAllElements();
                }
                if (searchvalue == null) continue;
                if (!threadrunning) {
                    break;
                }
                // The query runs outside the lock, so new texts can be queued while it runs.
                impleQuerywithThread(lastSearchToken(searchvalue));
                lastSearchTime = System.currentTimeMillis();
            }
            waitingsearchvalues.removeAllElements();


        }

        public void free() {
            // Clearing the flag ends the loop at its next check, after at most one searchDelay
            // wait. freeMemory then calls stopSearchthread, which finds freeable already null and
            // does not recurse.
            if (threadrunning) {
                threadrunning = false;
                freeable = null;
                logger.debug("stop search thread");
                freeMemory();
            }

        }
    }

    /**
     * 以,号分隔的多个查询值，查找最后一个查询值
     *
     * @param searchvalue
     * @return
     */
    private String lastSearchToken(String searchvalue) {
        // In multichoice mode, "a,b,c" gives "c". A comma at position 0, as in ",c", returns the
        // whole string. Single mode returns the input unchanged.
        if (!multichoice) return searchvalue;
        int pos = searchvalue.lastIndexOf(',');
        if (pos > 0) {
            return searchvalue.substring(pos + 1);
        } else {
            return searchvalue;
        }
    }


    public boolean isMultichoice() {
        return multichoice;
    }

    /**
     * 设置是否支持多值选择,如果是多值选择，则多个值采用,号分隔
     *
     * @param multichoice
     */
    public void setMultichoice(boolean multichoice) {
        // This flag changes how setOwnerValue writes values and which token the search thread
        // queries.
        this.multichoice = multichoice;
    }

    /**
     * 在搜索线程中按条件文本查询数据
     *
     * @param searchtext
     */
    protected void impleQuerywithThread(String searchtext) {

    }

    /**
     * 清空资源，解除相关引用
     */
    public void freeMemory() {
        // The search thread is stopped before the superclass cleanup. Afterwards setOwnerValue
        // returns early, setHelptext only stores the text, and getFormattextfield returns null.
        stopSearchthread();
        super.freeMemory();
        threadrunning = false;
        bannertext = null;
        if (formattextfield != null) {
            formattextfield = null;
        }
        lbbanner = null;
        if (getUI() instanceof BasicJidePopupUI) {
            ((BasicJidePopupUI) getUI()).freeMemory();
        }
    }

    public CFormatTextField getFormattextfield() {
        return formattextfield;
    }
}
