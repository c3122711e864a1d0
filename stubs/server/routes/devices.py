"""Devices area: NFC cards (identify by the serial a card carries) and the badge (BaJi) binding.

A card serial in data/devices.json names what a tap gives (an album to play or a link to open, a
benefit and energy); the first tap of a card per user is reported as first. An unknown serial is
refused with a message. A bound badge serial is kept per user.

The device platform (/xy-os): the account's tokens, its devices (seeded from data/devices.json) and
children; a device code issued to the account lets a device joining Wi-Fi bind itself (activate),
after which it is in the account's device list and bound to the child it was set up for.

QR codes a phone scans (data qrLogins, authKeys): a login on another screen, a device's authorization.
Phone story machines and reading pens (data readingDevices) bound to the account; a device's offline album."""
import json
import re

from server import route, data, state


def dev():
    return state.setdefault('devices', {'taps': set(), 'baji': {}})


@route('/mobile/user/common/nfc/identify')
def nfc_identify(req):
    sn = (req.arg('nfcSn') or '').strip()
    card = data('devices')['nfcCards'].get(sn)
    if not card:
        return {'ret': 0, 'data': {'code': 1, 'message': '未识别的卡片'}}
    key = (cookie_uid(req) or '0', sn)
    first = key not in dev()['taps']
    dev()['taps'].add(key)
    return {'ret': 0, 'data': {'code': 0, 'isFirst': first, 'data': card}}


@route('/mobile/user/hardware/baji/bindSn')
def baji_bind(req):
    sn = (req.arg('sn') or '').strip()
    if not sn:
        return {'ret': 1, 'msg': '设备编号为空'}
    dev()['baji'][cookie_uid(req)] = sn
    return {'ret': 0, 'data': {'privilegeType': ''}}


@route('/mobile/user/hardware/baji/unbindSn')
def baji_unbind(req):
    dev()['baji'].pop(cookie_uid(req), None)
    return {'ret': 0, 'data': {}}


def speakers(uid):
    """The account's bound smart devices (story machines, talking balls), seeded from the data."""
    s = dev().setdefault('speakers', {})
    if uid not in s:
        s[uid] = [dict(d) for d in data('devices')['speakers'].get(uid, [])]
    return s[uid]


@route('/xy-os/account/*', method='POST')
def xy_login(req):
    """The device platform's token for the signed-in account (see cookie_uid)."""
    uid = cookie_uid(req)
    if not req.path.endswith('/xmly-login') or not uid:
        return {'data': None}
    return {'data': {'os_access_token': 'xy-' + uid, 'os_refresh_token': 'xyr-' + uid, 'os_expires_in': 7200}}


@route('/xy-os/device/list')
def xy_device_list(req):
    token = req.headers.get('Authorization', '')
    if not token.startswith('Bearer xy-'):
        return 401, {'code': '401', 'message': '未授权'}
    uid = token[len('Bearer xy-'):]
    return {'code': '0', 'data': {'devices': speakers(uid) + bound(uid)}}


def bound(uid):
    """The reading pen (itemType 1), phone story machine (2) and badge (3) the account bound, as the device
    list reads them (Device.itemType); the badge's state is seen over Bluetooth only, so it is offline here."""
    mine, known, badge = reading(uid), data('devices')['readingDevices'], dev()['baji'].get(uid)
    found = [(t, sn, known[sn]) for t, sn in ((1, mine.get('pen')), (2, mine.get('story'))) if sn]
    if badge:
        found.append((3, badge, {'deviceName': '吧唧', 'coverPic': 'https://images.cdn.example/stand-in/image/ab47bc.png'}))
    return [{'itemType': t, 'sn': sn, 'name': d['deviceName'], 'attr': {'name': d['deviceName'], 'avatar': d['coverPic']},
             'online_status': d.get('online', 0),
             'battery_info': {'battery_capacity': d.get('battery', 0), 'battery_status': d.get('charging', 0)}}
            for t, sn, d in found]


# The smart speaker's cloud: the account's controlled speaker (the last one switched to, else its first
# bound device) keeps a player in memory (album, track, Playing/Paused/Idle, position); play, pause, resume,
# next, previous and progress change it (to a track the account may play, see refused), status and control read
# it, and every change is pushed to the app's open device sockets as an App.SetStatus directive, as the
# speaker reports to its controller.
import base64, hashlib, json, struct, threading  # noqa: E401
from server import album, tracks, log  # noqa: E402

SERVICE = r'api(\.test|\.uat)?\.service\.example'


def xy_user(req):
    token = req.headers.get('Authorization', '')
    return token[len('Bearer xy-'):] if token.startswith('Bearer xy-') else None


def controlled(uid, sn=None):
    devs = speakers(uid)
    sn = sn or dev().setdefault('controlled', {}).get(uid)
    return next((d for d in devs if d['sn'] == sn), None if sn else (devs[0] if devs else None))


def speaker_status(d):
    p = d.setdefault('player', {'status': 'Idle', 'album': None, 'index': 0})
    t = tracks(p['album'])[p['index']] if p['album'] else None
    a = album(p['album']) if t else None
    audio = json.dumps([str(a['id']), str(t['id']), '21', '27']) if t else ''
    return {'hide_playlist': False,
            'player': {'status': p['status'], 'duration': t['duration'] * 1000 if t else -1, 'sources': 'Audio',
                       'speed': 1.0, 'audio_id': audio, 'offset_in_milli_second': p.get('offset', 0)},
            'playing': {'item': {'title': a['title'], 'sub_title': t['title'], 'cover_img_url': a['cover'],
                                 'audio_id': audio}} if t else {},
            'speaker': {'muted': False, 'volume': d.get('volume', 50)}}


def refused(uid, t):
    """The speaker plays only what the account may play: the app's own delivery (routes/play.py
    paid_play_info, asked as the account) decides; a track it does not authorize is refused."""
    from server import ROUTES, Request
    deliver = next(fn for _, _, _, fn in ROUTES if fn.__name__ == 'paid_play_info')
    tokens = deliver.__globals__['area']('children')['acc']()['tokens']  # the account's sign-in token
    token = next((k for k, v in tokens.items() if str(v) == str(uid)), '')
    info = deliver(Request('GET', 'stand-in.example', '/kids/content/paid-play-info/%d/0' % t['id'],
                           {'Cookie': '1&_token=%s&%s' % (uid, token)}, b'',
                           {'trackId': str(t['id']), 'time': '0'}))['data']
    if info['isAuthorized']:
        return None
    return {'code': '2BU106', 'message': '《%s》%s后才能在设备上收听' % (
        t['title'], '开通会员' if info.get('noAuthorizedReason') == 1 else '购买专辑')}


@route('/xy-os/speaker/{what}')
def xy_speaker(req):
    uid = xy_user(req)
    if uid is None:
        return 401, {'code': '401', 'message': '未授权'}
    what = req.params['what']
    if what == 'switch':
        if not controlled(uid, req.arg('sn')):
            return {'code': '2BU101', 'message': '设备不存在'}
        dev().setdefault('controlled', {})[uid] = req.arg('sn')
        return {'code': '0', 'message': '切换成功'}
    d = controlled(uid, req.arg('sn'))
    if not d:
        return {'code': '2BU101', 'message': '未绑定设备'}
    if what == 'control':
        return {'code': '0', 'data': {'sn': d['sn'], 'name': d['name'], 'online_status': d['online_status']}}
    if what == 'status':
        return {'code': '0', 'data': speaker_status(d)}
    if not d['online_status']:
        return {'code': '2BU102', 'message': '%s不在线，请检查设备网络' % d['name']}
    p = d.setdefault('player', {'status': 'Idle', 'album': None, 'index': 0})
    if what == 'volume':
        d['volume'] = min(max(int(req.arg('volume') or 0), 0), 100)
        push(uid, speaker_status(d))
        return {'code': '0', 'message': '音量已调整'}
    if what == 'play':
        ts = tracks(req.arg('album_id'))
        if not ts:
            return {'code': '2BU103', 'message': '专辑不存在'}
        ids = [str(t['id']) for t in ts]
        i = ids.index(req.arg('track_id')) if req.arg('track_id') in ids else 0
        no = refused(uid, ts[i])
        if no:
            return no
        p.update(album=ts[0]['albumId'], status='Playing', index=i, offset=0)
    elif not p['album']:
        return {'code': '2BU104', 'message': '设备上没有正在播放的内容'}
    elif what in ('next', 'previous'):
        i = p['index'] + (1 if what == 'next' else -1)
        if not 0 <= i < len(tracks(p['album'])):
            return {'code': '2BU105', 'message': '已经是最后一首了' if what == 'next' else '已经是第一首了'}
        no = refused(uid, tracks(p['album'])[i])
        if no:
            return no
        p.update(index=i, status='Playing', offset=0)
    elif what in ('pause', 'resume'):
        p['status'] = 'Paused' if what == 'pause' else 'Playing'
    elif what == 'progress':
        p['offset'] = min(max(int(req.arg('offset') or 0), 0), tracks(p['album'])[p['index']]['duration'] * 1000)
    else:
        return 404, {'code': '404', 'message': '不支持的操作'}
    push(uid, speaker_status(d))
    return {'code': '0', 'message': d['name'] + ('已暂停' if what == 'pause' else
                                                 '正在播放《%s》' % tracks(p['album'])[p['index']]['title'])}


@route('/xy-os/speaker/reverseControl/play', method='POST')
def xy_reverse_play(req):
    """The album page's "connect device": plays on the account's device of that child (online first)."""
    uid = xy_user(req)
    devs = sorted((d for d in speakers(uid or '') if str(d['baby_id']) == req.arg('baby_id')),
                  key=lambda d: -d['online_status'])
    if devs:
        dev().setdefault('controlled', {})[uid] = devs[0]['sn']
        req.params['what'] = 'play'
    return xy_speaker(req) if devs else {'code': '2BU101', 'message': '未绑定设备'}


@route('/mobile/user/user/queryUserSpeakers')
def user_speakers(req):
    """The signed-in account's bound speakers, as the album page's delivery button reads them."""
    uid = cookie_uid(req)
    return {'ret': 0, 'data': [{'sn': d['sn'], 'xmlyUid': int(uid), 'productId': d['product_id']}
                               for d in speakers(uid)] if uid else []}


@route('/smart-os-ws-register/register/service/get', host=SERVICE)
def xy_socket_hosts(req):
    return {'code': 200, 'wsDomainNames': ['wss://%s/ws' % req.host]} if req.arg('productId') else {'code': 400}


def push(uid, status):
    body = json.dumps({'directive': {'namespace': 'App', 'name': 'SetStatus', 'payload': status}}).encode()
    for out, lock in list(dev().setdefault('sockets', {}).get(uid, [])):
        with lock:
            out.write(bytes([0x81]) + (bytes([len(body)]) if len(body) < 126 else bytes([126]) + struct.pack('>H', len(body))) + body)
            out.flush()


@route('/ws', host=SERVICE)
def xy_socket(req):
    """The device socket (RFC 6455): the app's events arrive and are dropped; App.SetStatus goes out."""
    uid = json.loads(req.arg('param') or '{}').get('osAccessToken', '')[len('xy-'):]
    if req.headers.get('Upgrade', '').lower() != 'websocket' or not uid:
        return 401, {'code': 401}
    key = req.headers['Sec-WebSocket-Key'] + '258EAFA5-E914-47DA-95CA-C5AB0DC85B11'

    def run(h):
        h.wfile.write(('HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n'
                       'Sec-WebSocket-Accept: %s\r\n\r\n' % base64.b64encode(hashlib.sha1(key.encode()).digest()).decode()).encode())
        h.wfile.flush()
        me = (h.wfile, threading.Lock())
        dev().setdefault('sockets', {}).setdefault(uid, []).append(me)
        log('101 device socket open for user', uid)
        while True:
            head = h.rfile.read(2)
            if len(head) < 2 or head[0] & 0x0F == 8:
                dev()['sockets'][uid].remove(me)
                h.close_connection = True
                return
            n = head[1] & 0x7F
            n = struct.unpack('>H', h.rfile.read(2))[0] if n == 126 else struct.unpack('>Q', h.rfile.read(8))[0] if n == 127 else n
            h.rfile.read(n + (4 if head[1] & 0x80 else 0))
    return run


def xy_uid(req):
    """The account behind the device platform's token ("xy-<uid>"), sent as a bearer or a parameter."""
    m = re.search(r'xy-(\d+)', ' '.join([req.headers.get('Authorization', ''), req.arg('os_access_token') or '',
                                          req.arg('params') or '']))
    return m.group(1) if m else None


@route('/oauth2/sso/code/token', method='POST')
def sso_code_token(req):
    """The account's SSO token for the device platform, exchanged for its sign-in ("<uid>&<token>")."""
    uid, _, token = (req.arg('sso_code') or '').partition('&')
    if not uid.isdigit() or not token or account_area()['acc']()['tokens'].get(token) != int(uid):
        return 400, {'error': 'invalid_grant'}
    return {'access_token': 'sso-' + uid, 'refresh_token': 'ssor-' + uid, 'expires_in': 7200, 'scope': 'os',
            'uid': uid, 'device_id': req.arg('device_id')}


@route('/xy-os/oauth2/appLogin', method='POST')
def xy_app_login(req):
    """The device platform's token for the account behind the SSO token."""
    uid = req.arg('thirdUid') or ''
    if req.arg('thirdAccessToken') != 'sso-' + uid:
        return {'response': {'data': None}}
    return {'response': {'data': {'osAccessToken': 'xy-' + uid, 'osRefreshToken': 'xyr-' + uid, 'osExpiresIn': 7200}}}


@route('/xy-os/oauth2/deviceCode', method='POST')
def xy_device_code(req):
    """A one-time code that a device joining Wi-Fi hands back to bind itself to this account."""
    uid = xy_uid(req)
    if not uid:
        return {'response': {'data': None}}
    codes = dev().setdefault('codes', {})
    code = 'DC%d%04d' % (int(uid), len(codes) + 1)
    codes[code] = uid
    return {'response': {'data': {'deviceCode': code}}}


@route('/xy-os/device/activate', method='POST')
def xy_device_activate(req):
    """The device's own request: the code names the account; the device joins its device list (with the
    battery it reports)."""
    uid = dev().setdefault('codes', {}).pop((req.arg('code') or '').split('&')[0], None)
    sn = req.arg('sn') or ''
    if not uid or not sn:
        return 403, {'code': '403', 'message': '设备码无效'}
    ball = sn.startswith('BB')
    name = '波波球' if ball else '故事机'
    mine = [d for d in speakers(uid) if d['sn'] != sn]
    mine.append({'sn': sn, 'name': name, 'product_id': 'S_PROD8_2288' if ball else 'S_PROD8_1477',
                 'attr': {'name': name, 'avatar': 'https://images.cdn.example/stand-in/image/%s.png' % ('42a5f5' if ball else 'ffa726')},
                 'product_name': name, 'online_status': 1, 'speaker_id': len(mine) + 1,
                 'rom_version': '1.0.0', 'baby_id': int(req.arg('babyId') or 0),
                 'battery_info': {'battery_capacity': req.int('battery'), 'battery_status': req.int('charging')}})
    speakers(uid)[:] = mine
    return {'code': '0', 'data': {'sn': sn}}


def xy_children(uid):
    a = state.get('accounts', {}).get(int(uid)) or next(
        (a for a in data('account')['accounts'] if a['uid'] == int(uid)), {'children': []})
    return [{'id': c['id'], 'nickName': c.get('nickName'), 'sex': c.get('sex', 0), 'birthday': c.get('birthday'),
             'logoPic': c.get('logoPic')} for c in a['children']]


@route('/xy-os/openapi/invoke', method='POST')
def xy_invoke(req):
    """The device platform's intents: the account's devices and its children."""
    uid = xy_uid(req)
    intent = json.loads(req.arg('intent') or '{}').get('intent')
    if intent == 'appClientSecret':
        return {'response': {'data': {c: 'secret-' + c for c in ('YOUR_OS_CLIENT_ID', 'os.client.000001')}}}
    if not uid:
        return {'response': {'data': None, 'status': {'code': 401}}}
    if intent == 'speakerList':
        return {'response': {'data': {'speaker_list': speakers(uid)}}}
    if intent == 'xxm_baby_list':
        kids = xy_children(uid)
        return {'response': {'data': {'babyId': kids[0]['id'] if kids else 0, 'babyList': kids}}}
    return {'response': {'data': None}}


@route('/xy-os/thirdInfo/list')
def xy_third_info(req):
    """Each bound device with the child it was bound for."""
    uid = xy_uid(req)
    return {'data': [{'deviceId': d['sn'], 'sub': [{'id': d['baby_id']}] if d.get('baby_id') else []}
                     for d in speakers(uid)] if uid else []}


@route('/mobile/qrcodeV2/login/{qrId}/qrcode-{code}', method='POST')
def qr_login_confirm(req):
    """A signed-in phone confirms the login a QR code on another screen asks for (data qrLogins: its
    id and code; or a code a large screen got from routes/account.py's getQrCode, whose id is its code);
    each code serves once, so a used or unknown one is refused."""
    uid = cookie_uid(req)
    qr = req.params['qrId']
    shown = state.get('qr', {})
    if uid and qr == req.params['code'] and shown.get(qr, 0) is None:
        shown[qr] = int(uid)  # the large screen's poll (account.py qr_check) now logs it in
        return {'ret': 0, 'msg': '0'}
    used = dev().setdefault('qrUsed', {})
    if not uid or data('devices')['qrLogins'].get(qr) != req.params['code'] or qr in used:
        return {'ret': 1, 'msg': '二维码已失效'}
    used[qr] = uid
    return {'ret': 0, 'msg': '0'}


@route('/xy-os/oauth2/qrAuth/{action}', method='POST')
def qr_auth(req):
    """A device's authorization QR code (data authKeys: its key): an auth code for the key; login with
    that code authorizes the device for the child named, logout withdraws it."""
    key = req.arg('key') or ''
    if key not in data('devices')['authKeys']:
        return {'code': 1, 'message': '二维码已失效'}
    auth = dev().setdefault('auth', {})
    action = req.params['action']
    if action == 'code':
        return {'code': 0, 'data': 'AC-' + key}
    if req.arg('authCode') != 'AC-' + key:
        return {'code': 2, 'message': '授权码无效'}
    if action == 'login':
        auth[key] = req.arg('nickname')
    else:
        auth.pop(key, None)
    return {'code': 0, 'data': auth.get(key)}


def account_area():
    """The names of the account area (routes/account.py)."""
    from server import ROUTES
    return next(fn for *_, fn in ROUTES if fn.__name__ == 'children').__globals__


def cookie_uid(req):
    """The asking account's uid as the account area finds it (routes/account.py account_for: by the token cookie
    sign-in issued; an ended token names nobody), else None."""
    a = account_area()['account_for'](req)
    return str(a['uid']) if a else None


def reading(uid):
    """The account's phone story machine ("story") and reading pen ("pen") serials."""
    return dev().setdefault('reading', {}).setdefault(uid, {})


@route('/mobile/user/hardware/bindSn')
def hardware_bind(req):
    """Binds a phone story machine (data readingDevices, PS…) to the signed-in account."""
    uid, sn = cookie_uid(req), (req.arg('sn') or '').strip()
    if not uid or not sn.startswith('PS') or sn not in data('devices')['readingDevices']:
        return {'ret': 1, 'msg': '设备不存在'}
    reading(uid)['story'] = sn
    return {'ret': 0, 'data': {'sn': sn}}


@route('/xmkp-xm-provider-mobile/smartRead/buildUserLicenseSn', method='POST')
def pen_pair(req):
    """Pairs a reading pen (data readingDevices, HD…) with the account: its licence."""
    uid, sn = cookie_uid(req), (req.arg('sn') or '').strip()
    pen = data('devices')['readingDevices'].get(sn) if sn.startswith('HD') else None
    if not uid or not pen:
        return {'ret': 1, 'message': '点读笔序列号无效'}
    reading(uid)['pen'] = sn
    return {'ret': 0, 'data': {'license': pen['license'], 'res': True}}


@route('/xmkp-xm-provider-mobile/smartRead/queryDevice')
def reading_devices(req):
    """The account's reading pen (licence, name), phone story machine and badge; nothing bound: no data."""
    uid = cookie_uid(req)
    mine, known = reading(uid) if uid else {}, data('devices')['readingDevices']
    badge = dev()['baji'].get(uid)
    if not mine and not badge:
        return {'ret': 0, 'data': None}
    pen = known.get(mine.get('pen'), {})
    return {'ret': 0, 'data': {'license': pen.get('license'), 'uid': int(uid), 'deviceName': pen.get('deviceName'),
                               'coverPic': pen.get('coverPic'), 'res': bool(pen),
                               'ixnoTraDevice': known.get(mine.get('story')),
                               'electronicRalbeMex': badge and {'sn': badge, 'deviceName': '吧唧', 'online': 1}}}


# The badge SDK's own server: a badge's serial bound to a user, with the key the config center gives
# (routes/web.py BaJiBleConfig).
@route('/api/auth/loomart/shipment-sn/device/{op}', method='POST', host=r'api\.sample-ble\.example')
def badge_shipment(req):
    if req.headers.get('x-api-key') != 'bj-key-01':
        return 401, {'message': 'apiKey无效'}
    if req.params['op'] == 'bind':
        dev().setdefault('shipment', {})[req.arg('sn')] = req.arg('bindUserId')
    return {'success': True, 'data': {'sn': req.arg('sn')}}


@route('/xmkp-xm-provider-mobile/smartRead/querySmartReadBanner')
def reading_banner(req):
    return {'ret': 0, 'data': data('devices')['smartReadBanner']}


def offline(uid, sn):
    """The album a device keeps for listening offline (first its account's free story album) and how
    far its download is: it is downloading once pushed, and done when the page is read again."""
    d = next((d for d in speakers(uid) if d['sn'] == sn), None)
    if d is not None:
        d.setdefault('offline', {'album': 1001, 'status': 'OVER'})
    return d


@route('/xy-os/device/oneKeyListenPageInfo')
def one_key_listen(req):
    uid = xy_user(req)
    d = offline(uid, req.arg('sn')) if uid else None
    if not d:
        return {'code': '2BU101', 'message': '设备不存在'}
    o, a = d['offline'], album(d['offline']['album'])
    battery = d.get('battery_info') or {'battery_capacity': 0, 'battery_status': 0}  # as the device reported it
    info = {'albumInfo': {'albumId': a['id'], 'albumPicUrl': a['cover'], 'albumTitle': a['title'], 'title': '离线内容',
                          'tags': [{'groupId': 1, 'groupName': '分类', 'id': 1, 'name': a['category']}]},
            'downloadInfo': {'loadingNum': len(a['trackIds']) if o['status'] == 'PROCESSING' else 0, 'status': o['status'],
                             'statusDesc': {'PROCESSING': '下载中', 'OVER': '已下载'}.get(o['status'], o['status'])},
            'explain': {'buttonDesc': '知道了', 'optDesc': '设备离线时也能听', 'picUrl': a['cover'], 'title': '离线听'},
            'online': d.get('online_status', 0), 'pageTitle': '离线听', 'power': {'batteryCapacity': battery['battery_capacity'],
                                                                          'batteryStatus': battery['battery_status']}}
    o['status'] = 'OVER'
    return {'code': '0', 'data': info}


@route('/xy-os/device/oneKeyDownload')
def one_key_download(req):
    """Pushes an album to a device for offline listening: only an album whose every track the account may
    play (see refused); otherwise the delivery's refusal."""
    uid = xy_user(req)
    d = offline(uid, req.arg('sn')) if uid else None
    a = album(req.arg('albumId'))
    if not d or not a:
        return {'code': '2BU101', 'message': '设备或专辑不存在'}
    no = next(filter(None, (refused(uid, t) for t in tracks(a['id']))), None)
    if no:
        return {'code': '0', 'data': {'optRes': False, 'albumIsAuth': False, 'optResDesc': no['message']}}
    d['offline'] = {'album': a['id'], 'status': 'PROCESSING'}
    return {'code': '0', 'data': {'optRes': True, 'albumIsAuth': True, 'optResDesc': '已推送到设备'}}


@route('/xmkp-xm-provider-mobile/smartRead/queryHardware')
def reading_hardware(req):
    """The reading devices one can pair (data readingDevices), each with its page."""
    return {'ret': 0, 'data': {'title': '智能硬件', 'hardwareResources': [
        {'name': d['deviceName'], 'materials': d['coverPic'], 'jumpUrl': 'itingkid://wireless/' + (
            'phone_story_bind' if sn.startswith('PS') else 'smart_read_add'), 'orderNo': i, 'buttonName': '去绑定'}
        for i, (sn, d) in enumerate(data('devices')['readingDevices'].items())]}}


@route('/kids/h5/baji/cards')
def story_center_cards(req):
    """The phone story machine center's page: the home's pages kept for its tab (home.json tabPages)."""
    group = data('home')['ageGroups'][1]
    pages = [{'pageId': t['pageId'], 'title': t['title'], 'displayType': 0, 'displayUrl': '', 'type': 1, 'channelType': 0,
              'isIndex': True, 'link': ''} for t in data('home')['tabPages'].get(req.arg('tabId'), [])]
    return {'ret': 0, 'data': {'ageView': [{'ageGroupId': group['id'], 'newAgeGroupId': group['newId'],
                                            'ageGroup': group['id'], 'grade': 0, 'pages': pages}]}}


@route('/v2/app/app/baiDuDisk/getAccessToken')
def baidu_disk_token(req):
    """The account's net disk sign-in for the talking ball (data baiduDisk): a signed-in disk gives its
    token (action 2); otherwise the disk's sign-in page (action 1)."""
    uid = xy_user(req)
    if not uid:
        return 401, {'code': 401, 'message': '未授权', 'timestamp': 0, 'data': None}
    disk = data('devices')['baiduDisk'].get(uid)
    info = {'action': 2, 'accessToken': 'bd-' + uid, **disk} if disk else {
        'action': 1, 'redirectUrl': 'https://openapi.baidu.example/oauth/2.0/authorize?client=bobo&uid=' + uid}
    return {'code': 0, 'message': 'ok', 'timestamp': 0, 'data': info}


# The talking ball center's device card (homePageInfo: the device, its child
# and what it plays, from the speaker's player above) and the firmware upgrade page it leads to
# (/smartdevice?target=upgrade, on the device H5 host); the center's own page of columns.
LATEST_ROM = '1.3.0'


@route('/xy-os/device/homePageInfo')
def xy_home_page_info(req):
    d = controlled(xy_user(req) or '', req.arg('sn'))
    if not xy_user(req) or not d:
        return {'code': '2BU101', 'message': '设备不存在'}
    s = speaker_status(d)
    item = s['playing'].get('item')
    battery = d.get('battery_info') or {'battery_capacity': 0, 'battery_status': 0}  # as the device reported it
    return {'code': '0', 'data': {
        'baby_info': next((c for c in xy_children(xy_user(req)) if c['id'] == d['baby_id']), {'id': d['baby_id']}),
        'deviceModel': d['product_name'], 'is_online': d['online_status'],
        'device_detail': {'product_id': d['product_id'], 'rom_version': d['rom_version'], 'sn': d['sn'],
                          'speaker_version': d['rom_version'], 'speaker_pic': ''},
        'play_detail': {'player': {'status': s['player']['status'], 'duration': max(s['player']['duration'], 0),
                                   'offsetInMilliSeconds': 0, 'audioId': s['player']['audio_id']},
                        'playing': item and {'item': {'title': item['title'], 'subTitle': item['sub_title'],
                                                      'coverImgUrl': item['cover_img_url'], 'audioId': item['audio_id']}},
                        'power': {'batteryCapacity': battery['battery_capacity'], 'batteryStatus': battery['battery_status']},
                        'speaker': s['speaker']},
        'outOneKeyListen': True, 'hiddenOtaUpdate': d['rom_version'] == LATEST_ROM, 'latestSpeakerVersion': LATEST_ROM,
        'otaUpdateH5Url': ''}}


@route('/device-h5-inapp/upgrade/{sn}', host=r'm\.device-home\.example')
def device_upgrade_page(req):
    d = next((d for d in speakers(req.arg('xyUid') or '') if d['sn'] == req.params['sn']), None)
    if not d:
        return 404, '<html><body><h1>设备不存在</h1></body></html>', 'text/html;charset=utf-8'
    state_ = '已是最新版本' if req.arg('romVersion') == LATEST_ROM else '可升级到 ' + LATEST_ROM
    return 200, ('<html><head><meta charset="utf-8"><title>固件升级</title></head><body><h1>%s 固件升级</h1>'
                 '<p>当前版本 %s，%s</p></body></html>' % (d['name'], req.arg('romVersion'), state_)), 'text/html;charset=utf-8'


@route('/kids/content/bobo-age-page-view-list')
def bobo_center_pages(req):
    """The ball center's pages: the child's pages of that tab, as the home's tabs are answered (routes/home.py)."""
    from server import ROUTES
    return next(fn for _, _, _, fn in ROUTES if fn.__name__ == 'age_page_view_list')(req)
