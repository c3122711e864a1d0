"""Voice and push area: the push server (pns-portal: device token binding, click and receive stats)
and the voice cloud (its account service, socket registry and socket; see voice_socket).

A bind keeps the device's token per push provider (state['push_binds'][deviceId][provider]); the
app counts a bind as done only when the answer is exactly {"msg":"0","ret":0}."""
import base64
import hashlib
import itertools
import json
import re
import struct
import subprocess
import uuid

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


# Voice assistant: the voice cloud's account service, its socket registry and the socket.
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


# The voice SDK's built-in key (AppConfig.aesKey): events arrive sealed with it (AES-CBC, zero IV).
VOICE_KEY = b'tingkid-voice-01'
# The products the cloud knows, by id: their secret signs the socket's address (the app's placeholders).
VOICE_PRODUCTS = {'YOUR_PRODUCT_ID': 'YOUR_APP_SECRET'}


@route('/stand-in/voice/hear', method='POST')
def voice_hear(req):
    """Tells the cloud what it hears in the next recognition (speech recognition is not rebuilt)."""
    state['voice_heard'] = req.arg('text') or ''
    return {'text': state['voice_heard']}


def voice_open(sealed):
    """An event as the app sealed it: {"data": base64 of AES-CBC} -> the event packet."""
    out = subprocess.run(['openssl', 'enc', '-d', '-aes-128-cbc', '-K', VOICE_KEY.hex(), '-iv', '00' * 16],
                         input=base64.b64decode(json.loads(sealed)['data']), capture_output=True, check=True)
    return json.loads(out.stdout.decode('utf-8'))


def voice_signed(req):
    """The address's sig: MD5 of its sid, param and tokenVersion (in the app's map order) and the secret."""
    secret = VOICE_PRODUCTS.get(json.loads(req.arg('param')).get('sn', {}).get('productId'))
    pairs = [(k, req.arg(k)) for k in ('sid', 'param', 'tokenVersion')]
    return secret and any(hashlib.md5((''.join('%s=%s&' % p for p in order) + 'productSecret=' + secret)
                                      .encode()).hexdigest() == req.arg('sig') for order in itertools.permutations(pairs))


def directive(namespace, name, dialog, payload):
    return json.dumps({'directive': {'namespace': namespace, 'name': name, 'messageId': str(uuid.uuid4()),
                                     'dialogId': dialog, 'payload': payload}}, ensure_ascii=False).encode()


@route('/ws', host=re.escape(VOICE_HOST))
def voice_socket(req):
    """The voice socket (RFC 6455). Events arrive as text frames {"data": base64 of AES}, audio as
    binary frames (16 kHz 16-bit PCM). A Speech.Recognize event opens a dialog; once half a second of
    its audio has come, the text told through /stand-in/voice/hear (if any) is its recognition:
    Speech.RecognizeResult (end_flag 1), then Speech.StopCapture ends the dialog. Told nothing, the
    cloud sends nothing and the app's recording times out."""
    if req.headers.get('Upgrade', '').lower() != 'websocket':
        return 400, {'code': 400}
    if not req.arg('param') or not req.arg('sig'):
        return 401, {'code': 401, 'msg': 'param and sig are needed'}
    if not voice_signed(req) or json.loads(req.arg('param')).get('token') not in state.get('voice_tokens', {}):
        return 401, {'code': 401, 'msg': 'unknown product, signature or token'}
    accept = base64.b64encode(hashlib.sha1((req.headers['Sec-WebSocket-Key'] + WS_GUID).encode()).digest())

    def run(handler):
        handler.send_response(101, 'Switching Protocols')
        handler.send_header('Upgrade', 'websocket')
        handler.send_header('Connection', 'Upgrade')
        handler.send_header('Sec-WebSocket-Accept', accept.decode())
        handler.end_headers()
        handler.wfile.flush()
        log('101 voice socket open for token', json.loads(req.arg('param')).get('token'))
        audio, dialog = state.setdefault('voice_audio', [0]), {'id': None, 'bytes': 0}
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
                dialog['bytes'] += len(body)
                if dialog['id'] and dialog['bytes'] >= 16000 and state.get('voice_heard'):
                    text, state['voice_heard'] = state['voice_heard'], ''
                    log('voice dialog', dialog['id'], 'heard', text)
                    ws_send(handler.wfile, 1, directive('Speech', 'RecognizeResult', dialog['id'],
                                                        {'text': text, 'end_flag': 1}))
                    ws_send(handler.wfile, 1, directive('Speech', 'StopCapture', dialog['id'], {}))
                    dialog['id'] = None
            elif opcode == 1:
                event = voice_open(body)['event']
                if event.get('name') != 'Ping':
                    log('voice event', event.get('namespace'), event.get('name'), event.get('dialogId'))
                if (event.get('namespace'), event.get('name')) == ('Speech', 'Recognize'):
                    dialog.update(id=event.get('dialogId'), bytes=0)
                elif (event.get('namespace'), event.get('name')) == ('Speech', 'RecognizeEnded'):
                    dialog['id'] = None if dialog['id'] == event.get('dialogId') else dialog['id']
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
