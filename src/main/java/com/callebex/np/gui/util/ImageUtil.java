package com.callebex.np.gui.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Category;

/**
 * 图片加载工具，带缓存。
 */
public class ImageUtil {
    	private static Category logger = Category.getInstance(ImageUtil.class);

	/**
	 *  图片缓存，键为类名|路径
	 */
	private static HashMap<String,Image> imageCache = new HashMap<String,Image>();

	/**
	 *  用ImageIO读取图片，失败时记录日志并返回null.
	 * 
	 * @param is
	 * @return
	 */
	private static Image readImage(InputStream is) {
		// Catches Throwable so that any read failure, including a null stream, gives null instead
		// of an exception.
		try {
			return ImageIO.read(is);
		} catch (Throwable t) {
			logger.error("error", t);
		}
		return null;
	}

	/**
	 * 取得图片。先尝试从user.dir下的conf\skin\目录加载，找不到时再作为类资源加载。
	 * 
	 * @param clazz
	 *            the class to locate the resource relative to. This is
	 *            generally the caller's class.
	 * @param fileSpecifier
	 *            the location of the local resource. If the caller's
	 *            classloader is needed, make sure the file specifier starts
	 *            with a leading slash.
	 * 
	 * @return the image of the resource, or null, if the resource is not found.
	 */
	public static Image getImage(Class clazz, String fileSpecifier) {
		Image img = null;
		StringBuilder sb = new StringBuilder();
		// The key joins class name and path, for example "a.B|/img/x.png", so the same path under
		// two classes is cached separately.
		String key = sb.append(clazz.getName()).append('|').append(fileSpecifier).toString();
		img = imageCache.get(key);
		//先尝试从skin目录加载
		if (img == null) {
			InputStream is = null;
			//先尝试从System.getProperty("user.dir")\conf\skin\加载
			sb = new StringBuilder();
			String strResourceDir = sb.append( System.getProperty("user.dir")).append("\\conf\\skin\\").toString();
			String skinfile = "";
			skinfile = new StringBuilder().append( strResourceDir).append(fileSpecifier).toString();
			// If the skin file is missing, is stays null and is still wrapped and read; the null
			// stream makes readImage return null, so lookup moves on to the class path.
			try {
				is = new BufferedInputStream(new FileInputStream(skinfile));
			} catch (FileNotFoundException ex) {
				//ignore no skin file
			}
			is = new BufferedInputStream(is);
			img = readImage(is);
			//put into cache
			imageCache.put(key, img);
		}
		
		// A cached null counts as a miss, so an image that was not found is searched for again on
		// every call.
		if (img == null) {
			// look up using the classloader. the fileSpecifier is expected to
			// start with a "/".
			if (fileSpecifier.length() > 0 && fileSpecifier.charAt(0) == '/') {
				String spec = fileSpecifier.substring(1, fileSpecifier.length());
				InputStream is = clazz.getClassLoader().getResourceAsStream(
						spec);
				is = new BufferedInputStream(is);
				img = readImage(is);
			}
			// an image as a resource.
			else {
				// Without a slash the path is relative to clazz's package.
				InputStream is = clazz.getResourceAsStream(fileSpecifier);
				img = readImage(is);
			}

			// This replaces the null stored by the skin step.
			imageCache.put(key, img);
		}

		return img;
	}

	/**
	 * Get an icon for a resource
	 * 
	 * @param clazz
	 *            the class relative to where the class starts
	 * @param fileSpecifier
	 *            location of the file. If clazz's class loader is to be used, then
	 *            the fileSpecifier should start with a slash.
	 * 
	 * @return the icon. Returns <code>null</code> if nothing was found.
	 * 
	 * @see #getImage
	 */
	public static ImageIcon getIcon(Class clazz, String fileSpecifier) {
		return getIcon(getImage(clazz, fileSpecifier));
	}

	/**
	 * this is a lame wrapper for creating an icon given a valid image
	 * 
	 * @param image
	 *            a valid image
	 * 
	 * @return new icon instance based on the image
	 */
	public static ImageIcon getIcon(Image image) {
		if (image == null) {
			return null;
		}
		return new ImageIcon(image);
	}

	
	/**
	 * Keyed by Image identity, since Image does not override equals; entries are never removed.
	 */
	static Map<Image,TexturePaint> texturePaints = new HashMap<Image,TexturePaint>();
	public static TexturePaint createTexturePaint(Image img) {
		TexturePaint tp = texturePaints.get(img);
		if (tp != null) return tp;
        // getImage results come from ImageIO and are already loaded, so width and height are real
        // sizes here, not -1.
        int w = img.getWidth(null);
        int h = img.getHeight(null);
        BufferedImage bi =
            new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bi.createGraphics();
        g2.drawImage(img, 0, 0, null);
        g2.dispose();
        // The anchor matches the image size, so the texture tiles at its natural size starting
        // from the origin.
        tp = new TexturePaint(bi, new Rectangle(0, 0, w, h));
        texturePaints.put(img, tp);
        return tp;		
	}

}
