/*
 * Carries five style strings as JAXB elements, each with its own accessor pair: font color,
 * background color, border button style, font size and font style.
 */
package com.garbelia.admin.rest.bean;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class HighlightedStyleBean
{

    /**
     * All values are kept as plain strings; this class checks no format or range.
     */
    @XmlElement
    private String fontColor;
    
    @XmlElement
    private String backgroundColor;
    
    @XmlElement
    private String borderButtonStyle;
    
    @XmlElement
    private String fontSize;
    
    @XmlElement
    private String fontStyle;

    /**
     * Returns fontColor. This getter and setColor are the accessors callers use for that field, in
     * place of a getFontColor/setFontColor pair, so any code that derives property names from
     * accessor names sees those names.
     */
    public String getFonColor()
    {
        return this.fontColor;
    }

    public void setColor(String _fontColor)
    {
        this.fontColor = _fontColor;
    }
    
    public String getBorderButtonStyle() 
    {
        return this.borderButtonStyle;
    }

    public void setBorderButtonStyle(String _borderButtonStyle) 
    {
        this.borderButtonStyle = _borderButtonStyle;
    }
    
    
    public String getFontSize() 
    {
        return this.fontSize;
    }

    public void setFontSize(String _fontSize) 
    {
        this.fontSize = _fontSize;
    }
    
    public String getBackgroundColor() 
    {
        return this.backgroundColor;
    }

    public void setBackgroundColor(String _backgroundColor) 
    {
        this.backgroundColor = _backgroundColor;
    }
    
    public String getFontStyle() {
		return this.fontStyle;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

}
