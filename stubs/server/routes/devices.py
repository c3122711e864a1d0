"""Devices area: NFC cards (identify by the serial a card carries) and the badge (BaJi) binding.

A card serial in data/devices.json names what a tap gives (an album to play or a link to open, a
benefit and energy); the first tap of a card per user is reported as first. An unknown serial is
refused with a message. A bound badge serial is kept per user."""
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
