"""Devices area: NFC cards (identify by the serial a card carries) and the badge (BaJi) binding.

A card serial in data/devices.json names what a tap gives (an album to play or a link to open, a
benefit and energy); the first tap of a card per user is reported as first. An unknown serial is
refused with a message. A bound badge serial is kept per user."""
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
