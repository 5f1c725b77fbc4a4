/*
 * A text field for decimal amounts with up to two fractional digits, enforced by key listeners
 * rather than a verify listener. The first listener lets control keys through and refuses other
 * keys whose resulting text fails validate, except the arrow keys. The second listener blocks a
 * leading zero and guards backspace around "0.0". Optional listeners add an integer leading-zero
 * rule and a total length limit. getObjectValue and setPriceValue convert between the shown amount
 * and a value scaled by 100.
 */
package com.nordano.afc.bom.view.composite;

import com.nordano.commons.ui.widgets.Text;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class BomText extends Text{
	public BomText(Composite parent,int flag){
		super(parent,flag);
		this.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if(checkKey(e))
				{
					return ;
				}
				
				// When text is selected, digits pass at once. A point passes here only when
				// pointIsEx is false, which happens when the text consists only of points.
				if(getSelectionText().length()>0)
				{
					if(checkKey(e))
					{
						return;
					}
					
					if(e.character>='0'&&e.character<='9')
					{
						return;
					}
					
					if(e.character=='.'&&!pointIsEx(getText()))
					{
						return;
					}
				}
				
				// Otherwise the key passes only if the new text matches validate. "12" plus '.'
				// gives "12.", which is allowed. "12.34" plus '5' at the end gives "12.345", which
				// is refused unless the key is an arrow key.
				if (validate(getChangeText(e))) // 修改后的文本格式合法则允许输入
				{
					return;
				}
				
				if(checkKeyCode(e)){
					e.doit=true;
				}else{
					e.doit=false;
				}
			}
		});   
		
		this.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent event)
			{
				// Refuses '0' at position 0 unless the whole text is selected, so a leading zero
				// can only be typed into an empty field or over a full selection.
				if(getCaretPosition()==0&&event.character=='0'&&getSelectionCount()!=getText().length())
				{
					event.doit=false;
				}
				
				// Backspace is refused when the caret is right after the point of "0.0", or when
				// exactly "." is selected. For example, "0.05" with the caret at 2 keeps its
				// point.
				if(event.keyCode==8)
				{
					int index=getText().indexOf("0.0");
					if(index!=-1&&(index+2==getCaretPosition()||getSelectionText().equals(".")))
					{
						event.doit=false;
					}
				}
			}
			
		});
	}
	
	public void setIntegerLimit(){
		this.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent event)
			{
				// Refuses '0' typed at position 0. While the text is exactly "0", it also refuses
				// any key at caret 1, backspace included, so a lone zero cannot be extended.
				if(event.character=='0'&&getSelection().x==0)
				{
					event.doit=false;
				}
				
				if(getText().equals("0")&&getCaretPosition()==1)
				{
					event.doit=false;
				}
			}
			
		});
	}
	
	private String getChangeText(KeyEvent e) {
		Point p = this.getSelection();
		String oldstr = this.getText();
		String newstr = oldstr.substring(0, p.x) + e.character + oldstr.substring(p.y);
		return newstr;
	}
	
	/** 
	 * 按小数点拆分字符串,拆分结果非空时返回true
	 * */
    private boolean pointIsEx(String str){
    	// split drops trailing empty strings, so the array is empty, and the result false, only
    	// for text made solely of points. "" gives one empty part, so the result is true.
    	String[] parts = str.split("\\.");
    	if(parts.length>0)
    	{
    		return true;
    	}else{
    		return false;
    	}
    }
    
    public Object getObjectValue()
    {
    	// Scales by 100, so "12.34" gives 1234.00. Empty or null text gives null, and non-numeric
    	// text makes BigDecimal throw.
    	String text = this.getText();
    	if(StringUtils.isNotEmpty(text))
    		return new BigDecimal(text).multiply(new BigDecimal(100));
    	else
    		return null;
    }
    
    public BigDecimal getValue()
    {
    	String text = this.getText();
    	if(StringUtils.isNotEmpty(text))
    		return new BigDecimal(text);
    	else
    		return null;
    }
    
    public void setPriceValue(Object objectValue)
    {
    	// Divides by 100 and sets the scale to 2, so 1234 becomes "12.34" and 5 becomes "0.05".
    	// The string form of objectValue must parse as an int. Null leaves the text unchanged.
    	if(null == objectValue)
    		return;
    	else
    		this.setText(new BigDecimal(Integer.valueOf(objectValue.toString()).intValue()).divide(new BigDecimal(100)).setScale(2).toString());
    }
 
	/**
	 *
	 * @param textLength 字符串的最大长度
	 */
	public void setDoubleTextLimit(final int textLength)
	{
		this.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent event)
			{
				super.keyPressed(event);
				String textWords = getText();
				// Without a point, textLength - 3 characters block further digits when nothing is
				// selected, leaving room for a point and two decimals; textLength 8 stops integers
				// at five digits. In every other case setTextLimit(textLength) caps the total.
				if(textWords.indexOf(".")==-1&&textWords.length()==textLength-3)
				{
					if(event.character>='0'&&event.character<='9'&&getSelectionCount()==0)
					{
						event.doit=false;
					}
				}else{
					setTextLimit(textLength);
				}
			}
		});
	}

	private boolean checkKeyCode(KeyEvent e) {
		if (e.keyCode == 16777217 || e.keyCode == 16777218 
				|| e.keyCode == 16777219 || e.keyCode == 16777220){ // 方向键
			return true;
		}
		return false;
	}

	private boolean validate(String s) {
		String compileStr = "";
		// Matches digits alone, or digits followed by a point and at most two decimals. "12."
		// matches, but ".5" and "" do not.
		compileStr ="\\d+|\\d+\\.\\d{0,2}";
		Pattern p = Pattern.compile(compileStr);
		Matcher m = p.matcher(s);
		return m.matches();
	}
	
	@Override
	protected void checkSubclass() {}
	
	protected boolean checkKey(KeyEvent e) {
		switch (e.keyCode) {
		case SWT.BS:
		case SWT.TAB:
		case SWT.LF:
		case SWT.CR:
		case SWT.ESC:
		case SWT.DEL:
			return true;
		default:
			return false;
		}
	}
}
