/*
 * Describes a file for a REST reply: its absolute path, an optional self URI, a directory flag and
 * nested FileBean children, so a tree of files serializes recursively. Each File-taking
 * constructor chains down to the single-File one, which fills filePath; the others then add
 * children or the self link.
 */
package com.garbelia.admin.rest.bean;

import java.io.File;
import java.net.URI;
import java.util.Collection;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FileBean
{
    @XmlElement
    private URI self;

    /**
     * No constructor sets this flag; it stays null until setIsDirectory is called.
     */
    @XmlElement
    private Boolean isDirectory;

    @XmlElement
    private String filePath;

    @XmlElement
    private Collection<FileBean> files;

    public FileBean()
    {

    }

    public FileBean(File _file, Collection<FileBean> _files, URI _self)
    {
        this(_file, _files);
        this.self = _self;
    }

    public FileBean(File _file, Collection<FileBean> _files)
    {
        this(_file);
        // An empty child collection is stored as null, so the files element is left out of the
        // output. A null _files throws NullPointerException at isEmpty.
        this.files = (!_files.isEmpty() ? _files : null);
    }

    public FileBean(File _file, URI _self)
    {
        this(_file);
        this.self = _self;
    }

    public FileBean(File _file)
    {
        // Stores the absolute path, so a relative File still yields a full path in the reply.
        this.filePath = _file.getAbsolutePath();
    }

    public String getFilePath()
    {
        return this.filePath;
    }

    public void setFilePath(String _filePath)
    {
        this.filePath = _filePath;
    }

    public Collection<FileBean> getFiles()
    {
        return this.files;
    }

    public void setFiles(Collection<FileBean> _files)
    {
        this.files = _files;
    }

    public URI getSelf()
    {
        return this.self;
    }

    public void setSelf(URI _self)
    {
        this.self = _self;
    }

    public Boolean getIsDirectory()
    {
        return isDirectory;
    }

    public void setIsDirectory(Boolean _isDirectory)
    {
        this.isDirectory = _isDirectory;
    }
}
