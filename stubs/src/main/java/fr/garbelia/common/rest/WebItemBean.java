/*
 * Stand-in for the maker's common REST type fr.garbelia.common.rest.WebItemBean: a JAXB/Jackson bean describing one
 * displayable web item (an operation link) as REST answers list it.
 */
package fr.garbelia.common.rest;

import com.atlassian.plugin.web.api.WebItem;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "webItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class WebItemBean {
    @XmlElement
    private String id;
    @XmlElement
    private String label;
    @XmlElement
    private String url;
    @XmlElement
    private String styleClass;
    @XmlElement
    private int weight;

    public WebItemBean() {
    }

    public WebItemBean(WebItem webItem) {
        this.id = webItem.getId();
        this.label = webItem.getLabel();
        this.url = webItem.getUrl();
        this.styleClass = webItem.getStyleClass();
        this.weight = webItem.getWeight();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public int getWeight() {
        return weight;
    }
}
