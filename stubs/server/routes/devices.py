"""Devices area: NFC cards (identify by the serial a card carries) and the badge (BaJi) binding.

A card serial in data/devices.json names what a tap gives (an album to play or a link to open, a
benefit and energy); the first tap of a card per user is reported as first. An unknown serial is
refused with a message. A bound badge serial is kept per user.

The device platform (/xy-os): the account's tokens, its devices (seeded from data/devices.json) and
children; a device code issued to the account lets a device joining Wi-Fi bind itself (activate),
after which it is in the account's device list and bound to the child it was set up for."""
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
    key = (req.arg('userId') or '0', sn)
    first = key not in dev()['taps']
    dev()['taps'].add(key)
    return {'ret': 0, 'data': {'code': 0, 'isFirst': first, 'data': card}}


@route('/mobile/user/hardware/baji/bindSn')
def baji_bind(req):
    sn = (req.arg('sn') or '').strip()
    if not sn:
        return {'ret': 1, 'msg': '设备编号为空'}
    dev()['baji'][req.cookies.get('token', '')] = sn
    return {'ret': 0, 'data': {'privilegeType': ''}}


@route('/mobile/user/hardware/baji/unbindSn')
def baji_unbind(req):
    dev()['baji'].pop(req.cookies.get('token', ''), None)
    return {'ret': 0, 'data': {}}


def speakers(uid):
    """The account's bound smart devices (story machines, talking balls), seeded from the data."""
    s = dev().setdefault('speakers', {})
    if uid not in s:
        s[uid] = [dict(d) for d in data('devices')['speakers'].get(uid, [])]
    return s[uid]


@route('/xy-os/account/*', method='POST')
def xy_login(req):
    """The device platform's token for a signed-in user (cookie "1&_token=<uid>&<token>")."""
    m = re.search(r'_token=(\d+)&', req.headers.get('Cookie', ''))
    if not req.path.endswith('/xmly-login') or not m:
        return {'data': None}
    return {'data': {'os_access_token': 'xy-' + m.group(1), 'os_refresh_token': 'xyr-' + m.group(1),
                     'os_expires_in': 7200}}


@route('/xy-os/device/list')
def xy_device_list(req):
    token = req.headers.get('Authorization', '')
    if not token.startswith('Bearer xy-'):
        return 401, {'code': '401', 'message': '未授权'}
    return {'code': '0', 'data': {'devices': speakers(token[len('Bearer xy-'):])}}


def xy_uid(req):
    """The account behind the device platform's token ("xy-<uid>"), sent as a bearer or a parameter."""
    m = re.search(r'xy-(\d+)', ' '.join([req.headers.get('Authorization', ''), req.arg('os_access_token') or '',
                                          req.arg('params') or '']))
    return m.group(1) if m else None


@route('/oauth2/sso/code/token', method='POST')
def sso_code_token(req):
    """The account's SSO token for the device platform, exchanged for its sign-in ("<uid>&<token>")."""
    uid, _, token = (req.arg('sso_code') or '').partition('&')
    if not uid.isdigit() or not token:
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
    """The device's own request: the code names the account; the device joins its device list."""
    uid = dev().setdefault('codes', {}).pop((req.arg('code') or '').split('&')[0], None)
    sn = req.arg('sn') or ''
    if not uid or not sn:
        return 403, {'code': '403', 'message': '设备码无效'}
    ball = sn.startswith('BB')
    mine = [d for d in speakers(uid) if d['sn'] != sn]
    mine.append({'sn': sn, 'name': '波波球' if ball else '故事机', 'product_id': 'S_PROD8_2288' if ball else 'S_PROD8_1477',
                 'product_name': '波波球' if ball else '故事机', 'online_status': 1, 'speaker_id': len(mine) + 1,
                 'rom_version': '1.0.0', 'baby_id': int(req.arg('babyId') or 0)})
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
