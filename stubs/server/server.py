#!/usr/bin/env python3
"""Stand-in for the app's backend servers (the hosts in com/ximalaya/ting/kid/env/internal/Host.java
and the other hosts that the app's requests name), which can't be had here.

It is an HTTP proxy: the JVM that runs the app points http(s).proxyHost/Port at it, so no host or
address in the app changes. HTTPS requests arrive as CONNECT; the stand-in ends TLS itself with a
certificate for that host, signed by its own CA, which the test JVM trusts through
javax.net.ssl.trustStore (target/server/truststore.p12, made by --setup).

Answers come from the route files in routes/ (one per area of the app), which read the made-up
catalogue in data/ and keep what writing requests change in memory. Audio files (short generated
tones) and cover images (one-colour PNGs) are made on request under /stand-in/.

Run alone:  python3 stubs/server/server.py --port 8080      (prints "PORT n", then logs to stderr)
Setup only: python3 stubs/server/server.py --setup          (CA and trust store, as the build does)
"""
import glob
import http.server
import importlib.util
import io
import json
import math
import os
import re
import socketserver
import ssl
import struct
import subprocess
import sys
import threading
import urllib.parse
import wave
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(os.path.dirname(os.path.dirname(HERE)), 'target', 'server')
ROUTES = []          # (method or None, host regex or None, compiled path regex, function)
state = {}           # what writing requests change, shared by the route files
_lock = threading.Lock()
_data = {}


def route(pattern, method=None, host=None):
    """Registers a function for a path: '{name}' matches one segment, a trailing '*' the rest.
    The function takes a Request; its return value is sent (see Handler.answer)."""
    regex = re.escape(pattern).replace(r'\{', '{').replace(r'\}', '}').replace(r'\*', '(?P<rest>.*)')
    regex = re.sub(r'\{(\w+)\}', r'(?P<\1>[^/]+)', regex)

    def register(fn):
        ROUTES.append((method, host and re.compile(host), re.compile(regex), fn))
        return fn
    return register


def data(name):
    """The data file data/NAME.json, read once; callers may change what it returns (in memory)."""
    with _lock:
        if name not in _data:
            with open(os.path.join(HERE, 'data', name + '.json'), encoding='utf-8') as f:
                _data[name] = json.load(f)
        return _data[name]


def album(album_id):
    """The catalogue's album with that id, or None."""
    return next((a for a in data('catalogue')['albums'] if str(a['id']) == str(album_id)), None)


def tracks(album_id):
    """The album's tracks, in order."""
    return [t for t in data('catalogue')['tracks'] if str(t['albumId']) == str(album_id)]


def page(items, number, size):
    """Page NUMBER (from 1) of SIZE items, and the total count."""
    number, size = max(int(number or 1), 1), max(int(size or 20), 1)
    return items[(number - 1) * size:number * size], len(items)


def log(*parts):
    print('[stand-in]', *parts, file=sys.stderr, flush=True)


class Request:
    def __init__(self, method, host, target, headers, body, params):
        url = urllib.parse.urlsplit(target)
        self.method, self.host, self.path, self.headers, self.body = method, host, url.path, headers, body
        self.query = {k: v[0] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        self.form = {}
        kind = headers.get('Content-Type', '')
        if body and 'json' in kind:
            try:
                self.form = json.loads(body.decode('utf-8'))
            except ValueError:
                pass
        elif body and 'multipart' not in kind:
            self.form = {k: v[0] for k, v in urllib.parse.parse_qs(body.decode('utf-8', 'replace'),
                                                                    keep_blank_values=True).items()}
        self.params = params
        self.cookies = dict(c.strip().split('=', 1) for c in headers.get('Cookie', '').split(';') if '=' in c)

    def arg(self, name, default=None):
        """A parameter from the path, the query or the body, in that order."""
        for source in (self.params, self.query, self.form if isinstance(self.form, dict) else {}):
            if name in source and source[name] is not None:
                return source[name]
        return default

    def int(self, name, default=0):
        try:
            return int(self.arg(name, default))
        except (TypeError, ValueError):
            return default


class Handler(http.server.BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    tunnel = None  # 'host:port' once a CONNECT has been answered

    def log_message(self, fmt, *args):
        pass

    def do_CONNECT(self):
        host, _, port = self.path.partition(':')
        self.send_response(200, 'Connection established')
        self.end_headers()
        self.wfile.flush()
        self.tunnel = host
        if port != '80':
            self.connection = context_for(host).wrap_socket(self.connection, server_side=True)
            self.rfile = self.connection.makefile('rb', self.rbufsize)
            self.wfile = self.connection.makefile('wb', 0)

    def do_any(self):
        target = self.path
        if target.startswith('http://') or target.startswith('https://'):
            url = urllib.parse.urlsplit(target)
            host, target = url.hostname, urllib.parse.urlunsplit(('', '', url.path, url.query, ''))
        else:
            host = (self.tunnel or self.headers.get('Host', '')).split(':')[0]
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length) if length else b''
        path = urllib.parse.urlsplit(target).path
        for method, host_re, regex, fn in ROUTES:
            if method and method != self.command or host_re and not host_re.fullmatch(host):
                continue
            m = regex.fullmatch(path)
            if m:
                req = Request(self.command, host, target, self.headers, body, m.groupdict())
                try:
                    result = fn(req)
                except Exception as e:  # the stand-in answers 500, as a server would, and goes on
                    log('ERROR', self.command, host + target, repr(e))
                    import traceback
                    traceback.print_exc()
                    result = (500, {'ret': 500, 'msg': repr(e)})
                if callable(result):  # the route takes the connection over (a WebSocket)
                    return result(self)
                return self.answer(host, target, result)
        log('NO ROUTE', self.command, host + target, body[:200])
        self.answer(host, target, (404, {'ret': 404, 'msg': 'no such request'}))

    do_GET = do_POST = do_PUT = do_DELETE = do_PATCH = do_HEAD = do_any

    def answer(self, host, target, result):
        """result: a dict or list (JSON), (status, dict/list/bytes/str) or (status, bytes, content type)."""
        status, kind = 200, 'application/json;charset=utf-8'
        if isinstance(result, tuple):
            status, result, *rest = result
            kind = rest[0] if rest else kind
        if isinstance(result, (dict, list)):
            body = json.dumps(result, ensure_ascii=False).encode('utf-8')
        elif isinstance(result, str):
            body = result.encode('utf-8')
        else:
            body = result or b''
        log(status, self.command, host + target[:150])
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)


def openssl(*args):
    subprocess.run(('openssl',) + args, check=True, capture_output=True)


def setup():
    """The CA that signs each host's certificate, and the trust store that holds it."""
    os.makedirs(OUT, exist_ok=True)
    ca, store = os.path.join(OUT, 'ca.pem'), os.path.join(OUT, 'truststore.p12')
    if not os.path.exists(store):
        openssl('req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '3650', '-subj', '/CN=stand-in CA',
                '-keyout', os.path.join(OUT, 'ca.key'), '-out', ca,
                '-addext', 'basicConstraints=critical,CA:TRUE', '-addext', 'keyUsage=critical,keyCertSign')
        openssl('genrsa', '-out', os.path.join(OUT, 'host.key'), '2048')
        subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stand-in', '-file', ca,
                        '-keystore', store, '-storetype', 'PKCS12', '-storepass', 'changeit'],
                       check=True, capture_output=True)


_contexts = {}


def context_for(host):
    with _lock:
        if host not in _contexts:
            base = os.path.join(OUT, 'hosts', host)
            os.makedirs(os.path.dirname(base), exist_ok=True)
            if not os.path.exists(base + '.pem'):
                with open(base + '.ext', 'w') as f:
                    f.write('subjectAltName=DNS:%s\nextendedKeyUsage=serverAuth\n' % host)
                openssl('req', '-new', '-key', os.path.join(OUT, 'host.key'), '-subj', '/CN=' + host,
                        '-out', base + '.csr')
                openssl('x509', '-req', '-in', base + '.csr', '-CA', os.path.join(OUT, 'ca.pem'),
                        '-CAkey', os.path.join(OUT, 'ca.key'), '-set_serial', str(abs(hash(host)) % 10 ** 12),
                        '-days', '365', '-extfile', base + '.ext', '-out', base + '.pem')
            ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
            ctx.load_cert_chain(base + '.pem', os.path.join(OUT, 'host.key'))
            _contexts[host] = ctx
        return _contexts[host]


@route('/stand-in/audio/{name}')
def tone(req):
    """A short generated tone (8 kHz, 8-bit WAV); the name's number picks the pitch."""
    n = int(re.sub(r'\D', '', req.params['name']) or 0)
    rate, seconds, pitch = 8000, 2, 330 + 55 * (n % 12)
    samples = bytes(int(128 + 60 * math.sin(2 * math.pi * pitch * i / rate)) for i in range(rate * seconds))
    out = io.BytesIO()
    with wave.open(out, 'wb') as w:
        w.setnchannels(1)
        w.setsampwidth(1)
        w.setframerate(rate)
        w.writeframes(samples)
    return 200, out.getvalue(), 'audio/wav'


@route('/stand-in/image/{name}')
def image(req):
    """A plain one-colour PNG placeholder; the name's hex colour (e.g. 'e8a33d.png') picks it."""
    colour = bytes.fromhex((re.sub(r'[^0-9a-fA-F]', '', req.params['name'].split('.')[0]) + '9e9e9e')[:6])
    w = h = 64
    raw = b''.join(b'\0' + colour * w for _ in range(h))

    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    return 200, png, 'image/png'


def load_routes():
    for path in sorted(glob.glob(os.path.join(HERE, 'routes', '*.py'))):
        spec = importlib.util.spec_from_file_location('routes.' + os.path.basename(path)[:-3], path)
        spec.loader.exec_module(importlib.util.module_from_spec(spec))


class Server(socketserver.ThreadingMixIn, http.server.HTTPServer):
    daemon_threads = True
    allow_reuse_address = True


def main(argv):
    setup()
    if '--setup' in argv:
        return
    sys.modules.setdefault('server', sys.modules[__name__])
    load_routes()
    port = int(argv[argv.index('--port') + 1]) if '--port' in argv else 0
    httpd = Server(('127.0.0.1', port), Handler)
    print('PORT %d' % httpd.server_address[1], flush=True)
    log('listening on 127.0.0.1:%d with %d routes' % (httpd.server_address[1], len(ROUTES)))
    httpd.serve_forever()


if __name__ == '__main__':
    main(sys.argv[1:])
