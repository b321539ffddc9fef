/*
 * Turns files into FileBeans, one at a time or as a list. Each call goes down to a given directory
 * depth and fills the optional parts chosen by an expand string. The UriInfo it holds is the base
 * for any links it builds.
 */
package com.garbelia.admin.rest.admin;

import com.garbelia.admin.rest.bean.FileBean;

import java.io.File;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.core.UriInfo;

public interface FileBeanFactory {

	FileBean createFileBean(File _file, Long _level, String _expand);

	Collection<FileBean> createFileBeans(List<File> _files, Long _level, String _expand);

	/**
	 * @return the uri
	 */
	UriInfo getUriInfo();

	/**
	 * @param _uri the uri to set
	 */
	void setUriInfo(UriInfo _uri);

}
