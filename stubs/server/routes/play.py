"""Play area: a track's play info (free and paid endpoints) for the player service (jobs J08-J10)."""
import re
from server import route, data, album, tracks, page, state


def track(track_id):
    return next((t for t in data('catalogue')['tracks'] if str(t['id']) == str(track_id)), None)


def play_info(t, **extra):
    """A track's play info as PlayInfoWrapper reads it; playPath is the stand-in's generated tone."""
    a = album(t['albumId'])
    info = {'trackId': t['id'], 'trackUid': t['id'], 'title': t['title'], 'coverPath': t['cover'],
            'duration': t['duration'], 'status': 0, 'isFree': t['free'], 'isPaid': not t['free'],
            'isVideo': a['kind'] == 'video', 'downloadSize': 16044,
            # The track told in each family voice it was converted into (J22, routes/record.py).
            'aiTrackList': [{'soundRole': str(role), 'aiTrackUrl': 'https://audio.example/stand-in/audio/ai%d-%d.wav' % (tid, role)}
                            for tid, role in sorted(state.get('record_converted', ())) if tid == t['id']]}
    info.update(extra)
    return info


@route('/kids/content/play-info')
def free_play_info(req):
    """The free endpoint: a free track's address; no data for any other, so the app asks the paid one."""
    t = track(req.arg('trackId'))
    if not t:
        return {'ret': 404, 'msg': '声音不存在', 'data': None}
    return {'ret': 0, 'msg': '', 'data': play_info(t, playPath=t['audio'], isAuthorized=True) if t['free'] else None}


@route('/kids/content/paid-play-info/{trackId}/{time}')
def paid_play_info(req):
    """Nothing is bought here: a paid track is refused, for VIP (1) or for the album (2)."""
    t = track(req.params['trackId'])
    if not t:
        return {'ret': 404, 'msg': '声音不存在', 'data': None}
    reason = 1 if album(t['albumId'])['vip'] else 2
    return {'ret': 0, 'msg': '', 'data': play_info(t, isAuthorized=False, noAuthorizedReason=reason)}


@route('/mobile/album/statistics/track/android')
def play_report(req):
    """The player's report of a track played (Analytics); kept as the backend counts plays."""
    state.setdefault('play_reports', []).append({k: req.arg(k) for k in ('trackId', 'albumId', 'playedSecs')})
    return {'ret': 0, 'msg': ''}


# ---- J09 listen lists, radio and scenes; J10 video lists (data/listen.json) ----

def listen_list(list_id):
    return next((x for x in data('listen')['lists'] if str(x['id']) == str(list_id)), None)


def record(t, no):
    """A list's track as the radio, IP radio and scene wrappers read it."""
    a = album(t['albumId'])
    return {'no': no, 'duration': t['duration'], 'trackSourceId': t['id'], 'title': t['title'],
            'viewTitle': t['title'], 'albumId': a['id'], 'albumTitle': a['title'], 'albumCoverPath': a['cover'],
            'albumShortInfo': a['intro'], 'albumUid': 1, 'status': 0, 'isTryOut': t['free'] and not a['vip'],
            'vipType': 0 if t['free'] else 1, 'albumVipType': 1 if a['vip'] else 0}


@route('/kids/content/radio-medias')
@route('/kids/content/ip-radio-medias')
def radio_medias(req):
    x = listen_list(req.arg('tingListId'))
    if not x:
        return {'ret': 404, 'msg': '听单不存在', 'data': None}
    items = [record(track(i), n + 1) for n, i in enumerate(x['trackIds'])]
    part, total = page(items, req.int('currentPage', 1), req.int('pageSize', 20))
    return {'ret': 0, 'msg': '', 'data': {'tingListId': x['id'], 'tingListName': x['name'], 'totalSize': total,
                                          'currentPage': req.int('currentPage', 1), 'pageSize': req.int('pageSize', 20),
                                          'tingListRecordList': part}}


@route('/kids/scene/list')
def scenes(req):
    return {'ret': 0, 'msg': '', 'data': {'types': data('listen')['scenes']}}


@route('/kids/scene/playlist')
def scene_playlist(req):
    """The sub scene's list currentTingListId names (the one playing); without it, the first list
    not in `already` (the lists played lately, oldest first), else the one played longest ago."""
    category = next((c for s in data('listen')['scenes'] for c in s['categories']
                     if str(c['categoryId']) == str(req.arg('categoryId'))), None)
    if not category:
        return {'ret': 404, 'msg': '场景不存在', 'data': None}
    ids, current = category['lists'], req.int('currentTingListId', 0)
    already = [int(i) for i in re.findall(r'\d+', str(req.arg('already', '')))]
    x = listen_list(current if current in ids else min(ids, key=lambda i: max(
        (n for n, a in enumerate(already) if a == i), default=-1)))
    type_id = next(s['typeId'] for s in data('listen')['scenes'] if category in s['categories'])
    return {'ret': 0, 'msg': '', 'data': {'tingListId': x['id'], 'tingListName': x['name'], 'typeId': type_id,
                                          'categoryId': category['categoryId'],
                                          'tingListRecordList': [record(track(i), n + 1)
                                                                 for n, i in enumerate(x['trackIds'])]}}


@route('/mobile/album/tingList/video/list')
def video_list(req):
    x = next((v for v in data('listen')['videoLists'] if v['id'] == req.arg('tingId')), None)
    if not x:
        return {'ret': 404, 'msg': '听单不存在', 'data': None}
    return {'ret': 0, 'msg': '', 'data': {'listenListTitle': x['title'], 'sidebarTabs': [
        {'albumId': a, 'sourceId': a, 'title': album(a)['title'], 'currentPage': 1} for a in x['albumIds']]}}


@route('/mobile/album/tingList/video/recordDetail')
def video_records(req):
    a = album(req.arg('albumId'))
    items = [{'recordId': t['id'], 'trackTitle': t['title'], 'trackCoverPath': t['cover'], 'duration': t['duration'],
              'albumId': a['id']} for t in tracks(a['id'])] if a else []
    part, total = page(items, req.int('page', 1), req.int('pageSize', 20))
    return {'ret': 0, 'msg': '', 'data': {'total': total, 'currentPage': req.int('page', 1), 'records': part}}
