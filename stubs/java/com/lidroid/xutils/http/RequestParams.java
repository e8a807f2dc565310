// Stand-in for xUtils' RequestParams (com.lidroid.xutils): query parameters, a raw body entity, or
// multipart/form-data body parts (text and files) for one request.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();
	private HttpEntity bodyEntity;

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value, null });
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		bodyParams.add(new Object[] { name, file, mimeType });
	}

	/** The url with the query parameters appended, URL-encoded as UTF-8. */
	public String appendQuery(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder(url);
		for (String[] p : queryParams) {
			sb.append(sb.indexOf("?") < 0 ? '?' : '&');
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
			sb.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
		}
		return sb.toString();
	}

	/** Writes the body, if any, to the connection with its Content-Type. */
	public void writeBody(HttpURLConnection conn) throws IOException {
		if (bodyEntity != null) {
			Header type = bodyEntity.getContentType();
			if (type != null) {
				conn.setRequestProperty("Content-Type", type.getValue());
			}
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			bodyEntity.writeTo(out);
			out.close();
		} else if (!bodyParams.isEmpty()) {
			String boundary = "----xutils" + System.nanoTime();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			for (Object[] p : bodyParams) {
				StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
				head.append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
				if (p[1] instanceof File) {
					File file = (File) p[1];
					head.append("; filename=\"").append(file.getName()).append("\"\r\n");
					head.append("Content-Type: ").append(p[2] == null ? "application/octet-stream" : p[2]).append("\r\n\r\n");
					out.write(head.toString().getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
				} else {
					head.append("\r\n\r\n").append(p[1] == null ? "" : (String) p[1]);
					out.write(head.toString().getBytes("UTF-8"));
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
		}
	}
}
