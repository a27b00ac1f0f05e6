"""Stand-in for the app's song server, which can't be had here.

python3 stubs/song_server.py PORT FOLDER listens on 127.0.0.1:PORT. The app reaches it through the
JVM's HTTP proxy setting, so each request line holds the whole URL. html2xmlconverter.php answers
an XML list with a <name> for each file in FOLDER, sorted; any other path answers the file in FOLDER
named by its last segment, or 404.
"""
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import unquote, urlsplit
from xml.sax.saxutils import escape

PORT, FOLDER = int(sys.argv[1]), sys.argv[2]


class SongServer(BaseHTTPRequestHandler):
    def do_GET(self):
        name = os.path.basename(unquote(urlsplit(self.path).path))
        if name == "html2xmlconverter.php":
            names = sorted(f for f in os.listdir(FOLDER) if os.path.isfile(os.path.join(FOLDER, f)))
            body = ("<songs>" + "".join("<song><name>%s</name></song>" % escape(n) for n in names)
                    + "</songs>").encode()
            kind = "text/xml"
        elif os.path.isfile(os.path.join(FOLDER, name)):
            with open(os.path.join(FOLDER, name), "rb") as song:
                body = song.read()
            kind = "audio/mpeg"
        else:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", PORT), SongServer).serve_forever()
