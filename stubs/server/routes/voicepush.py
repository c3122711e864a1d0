"""Voice and push area: the push server (pns-portal: device token binding, click and receive stats)
and the voice cloud (its account service, socket registry and socket; see voice_socket).

A bind keeps the device's token per push provider (state['push_binds'][deviceId][provider]); the
app counts a bind as done only when the answer is exactly {"msg":"0","ret":0}."""
import base64
import hashlib
import json
import re
import struct

from server import route, state, log

PNS = r'pns(\.test|\.uat)?\.example'


@route('/pns-portal/push/bind', method='POST', host=PNS)
def push_bind(req):
    device, provider, reg_id = req.arg('deviceId'), req.arg('pushProvider'), req.arg('regId')
    if not device or not provider:
        return 400, {'ret': 1, 'msg': 'deviceId and pushProvider are needed'}
    state.setdefault('push_binds', {}).setdefault(device, {})[provider] = dict(req.form)
    log('push token bound:', device, provider, reg_id, 'uid', req.arg('uid'))
    return 200, '{"msg":"0","ret":0}'


@route('/pns-portal/push/manufacturer/bind', method='POST', host=PNS)
def push_manufacturer_bind(req):
    state.setdefault('push_maker_binds', {})[req.arg('deviceId')] = dict(req.form)
    return {'ret': 0, 'msg': '0'}


@route('/pns-portal/push/click', method='POST', host=PNS)
def push_click(req):
    if not req.arg('msgId'):
        return 400, {'ret': 1, 'msg': 'msgId is needed'}
    state.setdefault('push_clicks', []).append(req.arg('msgId'))
    log('push clicked:', req.arg('msgId'), req.arg('url'))
    return {'ret': 0, 'msg': '0'}


@route('/pns-portal/push/receive', host=PNS)
def push_receive(req):
    state.setdefault('push_receives', []).append(req.arg('msgId'))
    return {'ret': 0, 'msg': '0'}


# Voice assistant (J06): the voice cloud's account service, its socket registry and the socket.
VOICE_AUTH = r'api(\.test|\.uat)?\.voiceapp\.example'
VOICE_HOST = 'api.speakerhub.example'   # Host.EVTARIA


def voice_token(req, refresh):
    s = state.setdefault('voice_tokens', {})
    token = 'os-%d-%s' % (len(s) + 1, req.arg('device_id') or req.arg('product_id') or 'device')
    s[token] = {'device': req.arg('device_id'), 'cookie': req.headers.get('Cookie')}
    data = {'os_access_token': token, 'os_expires_in': 7200, 'uid': 0}
    if refresh:
        data['os_refresh_token'] = token + '-refresh'
    return {'data': data}


@route('/v2/app/ucenter/account/guest-login', method='POST', host=VOICE_AUTH)
def voice_guest_login(req):
    return voice_token(req, False)


@route('/v2/app/ucenter/account/{kind}', method='POST', host=VOICE_AUTH)
def voice_user_login(req):
    """xmly-login (the app's user, by its cookie) and refresh-token both hand out a renewable token."""
    if req.params['kind'] not in ('xmly-login', 'refresh-token'):
        return 404, {'data': None}
    return voice_token(req, True)


@route('/smart-os-ws-register/register/service/get', host=r'api(\.test|\.uat)?\.example')
def voice_socket_hosts(req):
    if not req.arg('productId'):
        return {'code': 400, 'wsDomainNames': []}
    return {'code': 200, 'wsDomainNames': ['wss://%s/ws' % VOICE_HOST]}


@route('/ws', host=re.escape(VOICE_HOST))
def voice_socket(req):
    """The voice socket (RFC 6455). Events arrive as text frames {"data": base64 of AES}, audio as
    binary frames (16 kHz 16-bit PCM). The events are sealed with AppConfig.aesKey, a key that is not
    in the tree, so the stand-in cannot read them (nor learn a recognition's dialog id); it takes the
    audio and logs what arrives."""
    if req.headers.get('Upgrade', '').lower() != 'websocket':
        return 400, {'code': 400}
    if not req.arg('param') or not req.arg('sig'):
        return 401, {'code': 401, 'msg': 'param and sig are needed'}
    accept = base64.b64encode(hashlib.sha1((req.headers['Sec-WebSocket-Key'] + WS_GUID).encode()).digest())

    def run(handler):
        handler.send_response(101, 'Switching Protocols')
        handler.send_header('Upgrade', 'websocket')
        handler.send_header('Connection', 'Upgrade')
        handler.send_header('Sec-WebSocket-Accept', accept.decode())
        handler.end_headers()
        handler.wfile.flush()
        log('101 voice socket open for token', json.loads(req.arg('param')).get('token'))
        audio = state.setdefault('voice_audio', [0])
        while True:
            frame = ws_read(handler.rfile)
            if frame is None or frame[0] == 8:
                ws_send(handler.wfile, 8, b'')
                handler.close_connection = True
                log('voice socket closed;', audio[0], 'bytes of audio in all')
                return
            opcode, body = frame
            if opcode == 9:
                ws_send(handler.wfile, 10, body)
            elif opcode == 2:
                audio[0] += len(body)
            elif opcode == 1:
                log('voice event, sealed (%d bytes)' % len(body))
    return run


WS_GUID = '258EAFA5-E914-47DA-95CA-C5AB0DC85B11'


def ws_read(rfile):
    head = rfile.read(2)
    if len(head) < 2:
        return None
    opcode, length = head[0] & 0x0F, head[1] & 0x7F
    if length == 126:
        length = struct.unpack('>H', rfile.read(2))[0]
    elif length == 127:
        length = struct.unpack('>Q', rfile.read(8))[0]
    mask = rfile.read(4) if head[1] & 0x80 else b'\0\0\0\0'
    body = rfile.read(length)
    return opcode, bytes(b ^ mask[i % 4] for i, b in enumerate(body))


def ws_send(wfile, opcode, body):
    size = len(body)
    head = bytes([0x80 | opcode]) + (bytes([size]) if size < 126 else
                                     bytes([126]) + struct.pack('>H', size) if size < 65536 else
                                     bytes([127]) + struct.pack('>Q', size))
    wfile.write(head + body)
    wfile.flush()
