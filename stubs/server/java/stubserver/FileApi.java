package stubserver;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Files: a multipart upload is stored and its URL returned; /files/ serves the stored uploads
 * and the files of the data folder's files/ directory.
 */
public class FileApi implements StubServer.Area {

    private final AtomicInteger counter = new AtomicInteger();

    @Override
    public void register(StubServer server) {
        server.route("/api/file/upload", req -> {
            StubServer.Upload upload = req.files.get("file");
            if (upload == null) {
                throw new StubServer.ApiError(1001, "缺少文件 file");
            }
            String name = "uploads/" + counter.incrementAndGet() + "_" + new File(upload.filename).getName();
            File target = new File(server.uploadDir(), name.substring("uploads/".length()));
            Files.write(target.toPath(), upload.bytes);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", name);
            data.put("url_full", server.url() + "files/" + name);
            data.put("fromtype", req.param("fromtype"));
            return data;
        });
        server.routePrefix("/files/", req -> {
            String name = req.path.substring("/files/".length());
            File file = name.startsWith("uploads/")
                    ? new File(server.uploadDir(), name.substring("uploads/".length()))
                    : server.dataFile("files/" + name);
            if (name.contains("..") || !file.isFile()) {
                return new StubServer.Raw(404, "text/plain", "no such file".getBytes("UTF-8"));
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return new StubServer.Raw(type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        });
    }
}
