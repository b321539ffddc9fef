package com.garbelia.admin.rest.bean;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB-bound style of one workflow transition: the path it belongs to (null when the style is
 * the transition's own) and its button and font styles, each null when not defined.
 */
@XmlRootElement
public class TransitionStyleBean
{
    @XmlElement
    private int id;

    @XmlElement
    private String path;

    @XmlElement
    private String buttonStyle;

    @XmlElement
    private String fontStyle;

    public TransitionStyleBean(int _id, String _path)
    {
        this.id = _id;
        this.path = _path;
    }

    public TransitionStyleBean(int _id, String _path, String _buttonStyle, String _fontStyle)
    {
        this(_id, _path);
        this.buttonStyle = _buttonStyle;
        this.fontStyle = _fontStyle;
    }

    public int getId()
    {
        return this.id;
    }

    public String getPath()
    {
        return this.path;
    }

    public String getButtonStyle()
    {
        return this.buttonStyle;
    }

    public void setButtonStyle(String _buttonStyle)
    {
        this.buttonStyle = _buttonStyle;
    }

    public String getFontStyle()
    {
        return this.fontStyle;
    }

    public void setFontStyle(String _fontStyle)
    {
        this.fontStyle = _fontStyle;
    }
}
