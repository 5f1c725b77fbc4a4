/*
 * A bordered, right-aligned text field with a 12-point font that can be switched into one of two
 * input modes. setNumOnly adds a verify listener that accepts only digit strings. setDecimalOnly
 * adds a key listener that limits the value to five integer digits and two decimals, plus a focus
 * listener that pads the value to two decimals when focus leaves. The type field set by those two
 * methods also makes setText pad values in decimal mode. setEnabled switches between a grey,
 * normal-weight look and a white, bold one.
 */
package com.nordano.afc.bom.view.composite;

import com.nordano.commons.ui.widgets.Text;
import com.swtdesigner.SWTResourceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * 文本输入框.
 *
 */
public class BaseText extends Text {

	private FocusListener focusListener; 


	/**
	 * The maximum number of integer digits in decimal mode. validate hard-codes the same 5 in its
	 * pattern.
	 */
	private int LIMIT_LENGTH = 5;
	
	/**
	 * Only the value 3 changes behavior, in setText.
	 */
	private int type = 1; //1为字母或汉字，2为数字，3为带小数点的数字

	
	public BaseText(Composite parent) {
		
		super(parent, SWT.BORDER|SWT.RIGHT);
		this.setFont(SWTResourceManager.getFont("微软雅黑", 12, SWT.BOLD));
	}
	
	public BaseText(Composite parent, int style){
		
		super(parent, style | SWT.BORDER | SWT.RIGHT);
		// A read-only style also disables the field, giving it the grey look from setEnabled.
		if((style & SWT.READ_ONLY) == SWT.READ_ONLY){
			this.setEnabled(false);
			this.setFont(SWTResourceManager.getFont("微软雅黑", 12, 0));
		}else
		this.setFont(SWTResourceManager.getFont("微软雅黑", 12, SWT.BOLD));
	}
	
	public BaseText(Composite parent, int style, boolean multi){
		
		// Unlike the other constructors, this one aligns text left.
		super(parent, style | SWT.BORDER | SWT.LEFT);
		this.setFont(SWTResourceManager.getFont("微软雅黑", 12, SWT.BOLD));
	}
	
	@Override
	public void setEnabled(boolean b) {

		if(!b){
			super.setEnabled(false);
			setGray();
			this.setFont(SWTResourceManager.getFont("微软雅黑", 12, 0));
		}else{
			super.setEnabled(true);
			this.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			this.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
			this.setFont(SWTResourceManager.getFont("微软雅黑", 12, SWT.BOLD));
		}
	}
	
	public void setGray() {
		
		this.setBackground(SWTResourceManager.getColor(210,210,210));
		this.setForeground(SWTResourceManager.getColor(88, 88, 88));
	}
	
	@Override
	public void setText(String text){
		
		super.setText(text);
		// In decimal mode every value is padded by rounding, so "3" becomes "3.00". Empty text on
		// a non-editable field stays empty.
		if(type==3){
			
			if(!this.getEditable() && text.equals("")){
				super.setText("");
			}else{
				String value = this.getText();
				String s = rounding(value);			
				super.setText(s);
			}
		}
	}
	
	public void setDecimalOnly() {
	
		type = 3;
		this.addKeyListener(new KeyAdapter(){
		
			@Override
			public void keyPressed(KeyEvent e) {
				
				// 左右方向键直接放行
				if (e.keyCode == 16777219 || e.keyCode == 16777220) {
					e.doit = true;
					return;
				}				
				
				//输入数字或小数点后格式不合法则不允许输入
				if (((e.character >= '0' && e.character <= '9')||e.character == '.') && !validate(getChangeText(e))) { 
					// Refuses the key when the text as it would read afterwards, padded by
					// getChangeText, fails validate. For example, typing '7' at the end of
					// "12345.6" tests "12345.67", which passes. A sixth integer digit would fail.
					e.doit = false;
					return;
				}
				
				//单独看是否大于5位
				String value = getText();
				// The length rules apply only to non-empty text. Without a point, five digits
				// block every key except 46, 8, 127 and 16777262, which the comments below and
				// checkDate treat as the point, backspace and delete.
				if(!value.equals("")){
					if(value.indexOf(".")==-1 && value.length() == LIMIT_LENGTH && 46 != e.keyCode && e.keyCode != 8 && e.keyCode != 127 && e.keyCode != 16777262) {
						e.doit = false;
						return;
					}
					
					if(value.indexOf(".")!=-1) {
						// With a point present, a caret at or after the point skips the
						// integer-digit limit. With the caret before the point, five integer
						// digits block every key except the point, backspace and delete.
						if(getSelection().x>=value.indexOf(".")){
							e.doit = true;
						}else{
							if(value.split("\\.")[0].length() == LIMIT_LENGTH && 46 != e.keyCode && e.keyCode != 8 && e.keyCode != 127) {
								e.doit = false;
								return;
							}
						}
					}
				}
				
				//不是数字或小数点
				if (!checkDate(e)) { 
					// checkDate accepts only the point, backspace, delete and keys that type a
					// digit character, so letters and other symbols are stopped here.
					e.doit = false;
					return;
				}
				
				// 空值时不允许先输入小数点
				if (value.equals("") && (e.keyCode == 16777262 || e.keyCode == 46)) {
					e.doit = false;
					return;
				}
				
				// 已经存在".",则不允许输入
				if(e.keyCode == 16777262 || e.keyCode == 46){ 
					if(value.indexOf(".") != -1){
						e.doit = false;
						return;
					}
				}
				
				//已经存在2位小数,且选中文字是小数点后面
				if(value.indexOf(".") != -1 && value.split("\\.").length ==2 && value.split("\\.")[1].length()==2) {
					
					// When two decimals already exist, a key is allowed if some text is selected
					// (it will be replaced) or if the caret is at or before the point. Otherwise
					// only backspace and delete get through.
					if(!getSelectionText().equals("")){
						e.doit = true;
					}else{
						if(getSelection().x<=value.indexOf(".")){
							e.doit = true;
						}else{
							if(e.keyCode!=127 && e.keyCode!=8){
								e.doit = false;
								return;
							}
						}
					}
				}
			}
		});
		
		focusListener = new FocusAdapter(){
			
			@Override
			public void focusLost(FocusEvent e) {
				
				// Pads the value when focus is lost, so "12.5" becomes "12.50". setText is called
				// only when padding changes the text, and padding in setText then leaves the value
				// as it is.
				String value = getText();
				String s = rounding(value);
				if(!s.equals(value)){
					setText(s);
				}
			}
		};
		this.addFocusListener(focusListener);
	}
	
	/**
	 * 金额补足两位小数.
	 * @param s
	 * @return
	 */
	private String rounding(String s) {
	
		// Pads to two decimals without rounding or trimming: "7" gives "7.00", "7." gives "7.00",
		// "7.5" gives "7.50", and "7.567" stays as it is. Text with more than one point, such as
		// "1.2.3", splits into three parts and gives "".
		if(s.equals("")) return "";
		String[] parts = s.split("\\.");
		String decimalPointRight = null;
		String decimalPointleft = null;
		
		//不含小数点
		if(parts.length==1){
			if(s.endsWith("."))
				return s+"00";
			else
				return s+".00";
		}
		
		//含小数点
		if(parts.length==2){
			decimalPointleft = parts[0];
			decimalPointRight = parts[1];
			
			//小数位少于2
			if(decimalPointRight.length()<2){  
				StringBuffer sb = new StringBuffer();
				sb.append(decimalPointleft);
				sb.append(".");
				sb.append(decimalPointRight);
				for(int i =0;i<(2-parts[1].length());i++){
					sb.append("0");
				}
				return sb.toString();
			}else{
				return decimalPointleft+"."+decimalPointRight;	
			}
		}
		
		return "";
	}
	
	/**
	 * 获取长度
	 * @param s
	 * @return
	 */
	private int[] checkLength(String s) {
		
		// Returns the integer and decimal digit counts, so "123.4" gives {3, 1} and "" gives {0,
		// 0}.
		int leftLength = 0;
		int rightLength = 0;
		int[] length = new int[2];
		if(s.equals("")) return length;
		String[] parts = s.split("\\.");
		String decimalPointRight = null;
		String decimalPointleft = null;
		
		if(parts.length==1){
			leftLength = s.length();
		}else{
			decimalPointleft = parts[0];
			decimalPointRight = parts[1];
			leftLength = decimalPointleft.length();
			rightLength = decimalPointRight.length();
		}
		length[0] = leftLength;
		length[1] = rightLength;
		return length;
	}
	
	/**
	 * 只允许输入数字
	 */
	public void setNumOnly() {
		
		this.type=2;
		// Each call adds another verify listener.
		this.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				e.doit = isValid(e);
			}
		});
	}

	/**
	 * 校验函数.
	 * 
	 * @param e
	 * @return
	 */
	private boolean isValid(VerifyEvent e) {
		
		String value = getText();
		value = value + e.text;
		// Appends e.text to the current text wherever the edit actually falls, and accepts only if
		// the whole result is digits. An empty result also passes.
		return value.matches("^[0-9]*");
	}
	
	/**
	 * 判断输入的键盘字符是否合法.
	 * 
	 * @param e
	 * @return
	 */
	public static boolean checkDate(KeyEvent e) {
		
		// The point, backspace and delete pass at once. The listed digit codes pass only if the
		// typed character is itself a digit, so the key code alone does not decide.
		if (16777262 == e.keyCode || 46 == e.keyCode || e.keyCode == 8 || e.keyCode == 127) {
			return true;
		} else if (48 == e.keyCode || 49 == e.keyCode || 50 == e.keyCode
				|| 51 == e.keyCode || 52 == e.keyCode || 53 == e.keyCode
				|| 54 == e.keyCode || 55 == e.keyCode || 56 == e.keyCode
				|| 57 == e.keyCode || 16777264 == e.keyCode
				|| 16777265 == e.keyCode || 16777266 == e.keyCode
				|| 16777267 == e.keyCode || 16777268 == e.keyCode
				|| 16777269 == e.keyCode || 16777270 == e.keyCode
				|| 16777271 == e.keyCode || 16777272 == e.keyCode
				|| 16777273 == e.keyCode) {
			String input = String.valueOf(e.character);
			if (input.matches("^[0-9]")) {
				return true;
			}
		} 
		return false;
	}

	/**
	 * 校验.
	 * 
	 * @param s
	 * @return
	 */
	private boolean validate(String s) {
		
		String compileStr = "";
		// Digits on either side of the point are optional, so "5." and ".5" match, but text with
		// no point fails. Because getChangeText pads its result first, plain digits such as "123"
		// are checked as "123.00".
		compileStr ="\\d{0,5}\\.\\d{0,2}";
		Pattern p = Pattern.compile(compileStr);
		Matcher m = p.matcher(s);
		return m.matches();
	}
	
	/**
	 * 组合修改后的文本
	 * @param e
	 * @return
	 */
	private String getChangeText(KeyEvent e){
		
		// Puts the typed character in place of the current selection. For example, "123" with
		// selection (2,3) and the key '9' gives "129", which rounding then pads to "129.00".
		Point p = this.getSelection();
		String oldstr = this.getText();
		String newstr = oldstr.substring(0,p.x) + e.character + oldstr.substring(p.y);
		return rounding(newstr);
	}

	public FocusListener getFocusListener() {
		return focusListener;
	}
}
